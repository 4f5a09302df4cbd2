package callback;

import android.content.Context;

import app.database.TravelDatabase;
import app.poi2.JournalEntryQueries;

/** Runs once a journal entry's image has been downloaded into the journal folder: marks the entry downloaded. */
public final class UploadCallback implements Runnable {
    public final int journalShareId;
    public final int journalEntryShareId;
    public final Context context;
    public final String journalImageFolder;
    public final String entryImage;
    public final TravelDatabase db;

    public UploadCallback(int journalShareId, int journalEntryShareId, Context context, String journalImageFolder,
                          String entryImage, TravelDatabase db) {
        this.journalShareId = journalShareId;
        this.journalEntryShareId = journalEntryShareId;
        this.context = context;
        this.journalImageFolder = journalImageFolder;
        this.entryImage = entryImage;
        this.db = db;
    }

    @Override
    public void run() {
        JournalEntryQueries.setDownloaded(entryImage, true, db);
    }
}
