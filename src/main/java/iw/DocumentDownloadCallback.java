package iw;

import android.content.ContentValues;
import android.content.Context;

import java.io.File;

import app.database.TravelDatabase;
import com.velbevik.workers.BaseWorker;

/**
 * Runs once SyncDocumentWorker has written a trip document to filePath: the document is then
 * marked as on disk (download status 10, as the document import sets it for a file it finds).
 */
public final class DocumentDownloadCallback implements Runnable {
    public final BaseWorker worker;
    public final String filePath;
    public final Context context;
    public final boolean isPdf;
    public final int documentId;
    public final int voyageId;

    public DocumentDownloadCallback(BaseWorker worker, String filePath, Context context, boolean isPdf, int documentId, int voyageId) {
        this.worker = worker;
        this.filePath = filePath;
        this.context = context;
        this.isPdf = isPdf;
        this.documentId = documentId;
        this.voyageId = voyageId;
    }

    @Override
    public void run() {
        if (!new File(filePath).exists()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ZDOWNLOADSTATUS", 10);
        TravelDatabase.getInstance(context).update("ZDOCUMENT", "ZIDMTRIP=?", values, new String[]{String.valueOf(documentId)});
    }
}
