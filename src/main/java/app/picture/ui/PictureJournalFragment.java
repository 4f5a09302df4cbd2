/*
 * Gives a picture viewer the pictures of journal entries in the local database and carries out its
 * actions on them. getPictureList reads non-removed picture entries of the main journal, newest
 * first, and records the position of the entry named in the arguments as selectedIndex.
 * canSaveToLocal soft-deletes the entry for a picture, deletes its media file and drops its id
 * from the KY_JEIDLOCAL argument list. Edit and delete controls appear only for pictures whose
 * creator id matches the stored share id.
 */
package app.picture.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import app.database.BaseDao;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.fragments.ImageDownloadTask;
import app.gallery2.GalleryItem;
import geo.GeoPoint;
import app.journal.JournalEntryListFragment;
import app.journal5.TextResultListener;
import app.poi2.JournalEntryQueries;
import app.poi2.RalmeNia;
import app.poi2.Poi;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.SessionStore;
import date.PlaceItem;
import picture.viewer.BaseRepository;
import ui.ClickDispatcher;

import java.util.ArrayList;
import java.util.List;

public class PictureJournalFragment extends BaseRepository implements TextResultListener {

    @Override
    public final boolean hasLocalPicture(String str) {
        // A picture counts as local when the lookup by this name finds a journal entry.
        return JournalEntryQueries.getJournalEntryByPicture(str, getDatabase()) != null;
    }

    @Override
    public final void onTextResult(String text, boolean primary) {
        if (getParentFragment() instanceof TextResultListener) {
            ((TextResultListener) getParentFragment()).onTextResult(text, primary);
        } else if (getActivity() instanceof TextResultListener) {
            ((TextResultListener) getActivity()).onTextResult(text, primary);
        }
    }

    @Override
    public final void onSaveResult(String data) {
        // Uses ImageDownloadTask mode 1, where savePicture uses mode 0.
        BackgroundExecutor.runOnRender(new ImageDownloadTask(this, data, 1));
    }

    @Override
    public final void moveToLocation(String str, double d, double d2) {
        BaseDao database = getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ZLATITUDE", Double.valueOf(d));
        contentValues.put("ZLONGITUDE", Double.valueOf(d2));
        // Every entry whose ZIMAGEFILENAME equals str gets the new coordinates; with no match
        // nothing changes.
        database.update2("ZJOURNALENTRY", " ZIMAGEFILENAME = ? ", contentValues, new String[]{str});
    }

    @Override
    public final void savePicture(String fileName) {
        // No task starts when the fragment is no longer usable or the file name is blank.
        if (!TravelUtils.isFragmentUnavailable(this) && !AppUtils.isBlank(fileName)) {
            BackgroundExecutor.runOnRender(new ImageDownloadTask(this, fileName, 0));
        }
    }

    @Override
    public final void hideEditCaption() {
        // Makes the caption editor visible (0 is View.VISIBLE) and sends its clicks through
        // ClickDispatcher with action code 3.
        this.editCaptionView.setVisibility(0);
        this.editCaptionView.setOnClickListener(new ClickDispatcher(this, 3));
    }

    @Override
    public final void showPicture(GalleryItem picture) {
        super.showPicture(picture);
        // Only the creator of the entry may edit or delete it.
        if (!(this instanceof JournalEntryListFragment)) {
            // priority holds the entry's creator id, set in getPictureList. 8 is View.GONE, so for
            // other creators the control takes no layout space.
            if (picture.priority == SessionStore.getShareId(getContext())) {
                this.editCaptionView.setVisibility(0);
            } else {
                this.editCaptionView.setVisibility(8);
            }
        }
        // Delete uses the same creator check as edit; JournalEntryListFragment subclasses leave
        // both controls as they are.
        if (!(this instanceof JournalEntryListFragment)) {
            if (picture.priority == SessionStore.getShareId(getContext())) {
                this.deleteView.setVisibility(0);
            } else {
                this.deleteView.setVisibility(8);
            }
        }
    }

    @Override
    public boolean canEdit() {
        return !(this instanceof JournalEntryListFragment);
    }

    @Override
    public final boolean canShare() {
        return true;
    }

    @Override
    public final boolean canSaveToLocal(String str) {
        // removedId stays null unless the update changed at least one row, so a failed lookup or
        // update leaves the arguments untouched.
        String removedId = null;
        TravelDatabase database = getDatabase();
        PlaceItem journalEntry = JournalEntryQueries.getJournalEntryByPicture(str, database);
        if (journalEntry != null) {
            String localPath = journalEntry.localPath;
            // The media file is deleted before the row update, so it is gone even if the update
            // changes no rows.
            JournalEntryQueries.deleteMediaFile(database.context, localPath);
            ContentValues contentValues = new ContentValues();
            // Soft delete: the row stays, with zremoved set and ZUPDATEDAT in epoch seconds, and
            // getPictureList skips it through zremoved=0.
            contentValues.put("zremoved", "1");
            contentValues.put("ZUPDATEDAT", Long.valueOf(app.util3.AppUtils.currentEpochSeconds()));
            if (database.update2("ZJOURNALENTRY", "ZJOURNALENTRY.zidlocal=?", contentValues, new String[]{journalEntry.uuid}) > 0) {
                removedId = journalEntry.uuid;
            }
        }
        if (!AppUtils.isBlank(removedId)) {
            ArrayList<String> remainingIds = new ArrayList<>();
            Bundle arguments = getArguments();
            ArrayList<String> stringArrayList = arguments.getStringArrayList("KY_JEIDLOCAL");
            if (stringArrayList != null) {
                for (String entryId : stringArrayList) {
                    // Ids are compared ignoring case, e.g. [A, b, C] minus removed "B" gives [A,
                    // C]; an emptied list removes the key rather than storing an empty list.
                    if (!removedId.equalsIgnoreCase(entryId)) {
                        remainingIds.add(entryId);
                    }
                }
                if (remainingIds.isEmpty()) {
                    arguments.remove("KY_JEIDLOCAL");
                } else {
                    arguments.putStringArrayList("KY_JEIDLOCAL", remainingIds);
                }
            }
        }
        return true;
    }

    @Override
    public final GeoPoint getCurrentLocation() {
        // The location comes from the point of interest in poiId, not from the picture.
        return Poi.loadPoi(this.poiId, getDatabase());
    }

    @Override
    public List getPictureList() {
        List pictures = new ArrayList<>();
        try {
            BaseDao database = getDatabase();
            // The WHERE on ZISMAIN=1 keeps only entries of the main journal despite the left join;
            // rows must also be non-removed pictures with a non-empty file name and pass the user
            // filter, ordered by ztime descending.
            try (Cursor cursor = database.rawQuery(" select  ZJOURNALENTRY.ZIDLOCAL as ZJOURNALENTRY_ZIDLOCAL,ZJOURNALENTRY.ZIMAGEFILENAME as ZJOURNALENTRY_ZIMAGEFILENAME ,ZJOURNALENTRY.ZCREATORID as ZJOURNALENTRY_ZCREATORID  from ZJOURNALENTRY  left join zjournal on zjournal.zidlocal=ZJOURNALENTRY.ZJOURNALIDLOCAL  where  ZJOURNAL.ZISMAIN=1  AND ZJOURNALENTRY.zremoved=0  AND ifnull(ZJOURNALENTRY.ZIMAGEFILENAME,'')!=''  and ZJOURNALENTRY.ztype = ? "
                    + RalmeNia.userFilter(database.context) + " order by  ZJOURNALENTRY.ztime desc ", new String[]{"picture"})) {
                // KY_JEIDLOCAL1 names the entry the viewer should open on. If it is blank or
                // unmatched, selectedIndex is left as it was.
                String selectedEntryId = TravelUtils.getStringCompat(getArguments(), "KY_JEIDLOCAL1");
                boolean noSelection = AppUtils.isBlank(selectedEntryId);
                while (cursor != null && cursor.moveToNext()) {
                    // The cursor position serves as both the item index and the selectedIndex
                    // value, so both match the list order.
                    GalleryItem picture = new GalleryItem(cursor.getPosition(), TravelDataHelper.getStringColumn("ZJOURNALENTRY_ZIMAGEFILENAME", cursor));
                    picture.priority = TravelDataHelper.getIntColumn("ZJOURNALENTRY_ZCREATORID", cursor);
                    pictures.add(picture);
                    // Remember where the requested entry sits so the viewer can open on it.
                    if (!noSelection && selectedEntryId.equalsIgnoreCase(TravelDataHelper.getStringColumn("ZJOURNALENTRY_ZIDLOCAL", cursor))) {
                        this.selectedIndex = cursor.getPosition();
                    }
                }
            }
        } catch (Exception e) {
        }
        // On any query failure this returns the pictures read so far, possibly none, instead of
        // throwing.
        return pictures;
    }
}
