/*
 * Builds the gallery list for the journal entries whose ids are passed in the arguments. It reads
 * each entry's image file name and creator id from the database in time order. Missing arguments
 * or an empty id list give an empty list without querying. While reading, it also records which
 * row matches a separately passed entry id as the selected index.
 */
package app.journal;

import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.database2.TravelDataHelper;
import app.gallery2.GalleryItem;
import app.picture.ui.PictureJournalFragment;
import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class JournalEntryListFragment extends PictureJournalFragment {
    @Override
    @NonNull
    public final List<GalleryItem> getPictureList() {
        List<GalleryItem> list = new ArrayList<>();
        Bundle args = getArguments();
        if (args == null) {
            return list;
        }
        ArrayList<String> outIdLocals = args.getStringArrayList("KY_JEIDLOCAL");
        if (AppUtils.isEmptyList(outIdLocals)) {
            return list;
        }
        // The ids are quoted and joined into an IN clause. The query asks for aliased columns, and
        // the loop reads them back by those aliases.
        String sql = "ZIDLOCAL in (" + AppUtils.joinQuoted(outIdLocals) + ")";
        try (Cursor cursor = getDatabase().query("ZJOURNALENTRY", null, new String[]{"ZJOURNALENTRY.ZIDLOCAL as ZJOURNALENTRY_ZIDLOCAL", "ZJOURNALENTRY.ZIMAGEFILENAME as ZJOURNALENTRY_ZIMAGEFILENAME", "ZJOURNALENTRY.ZCREATORID as ZJOURNALENTRY_ZCREATORID "}, sql, null, "ZJOURNALENTRY.ztime asc")) {
            String selectedId = args.getString("KY_JEIDLOCAL1");
            boolean selectedEmpty = AppUtils.isBlank(selectedId);
            while (cursor != null && cursor.moveToNext()) {
                int position = cursor.getPosition();
                String path = TravelDataHelper.getStringColumn("ZJOURNALENTRY_ZIMAGEFILENAME", cursor);
                // The item's position is the row index in time order, not the id's index in the
                // argument list.
                GalleryItem item = new GalleryItem(position, path);
                // priority carries the entry's creator id.
                item.priority = TravelDataHelper.getIntColumn("ZJOURNALENTRY_ZCREATORID", cursor);
                list.add(item);
                if (!selectedEmpty) {
                    String value = TravelDataHelper.getStringColumn("ZJOURNALENTRY_ZIDLOCAL", cursor);
                    // Matching ignores case. If several rows match, the last one wins; if none
                    // match, selectedIndex keeps its earlier value.
                    if (selectedId.equalsIgnoreCase(value)) {
                        this.selectedIndex = cursor.getPosition();
                    }
                }
            }
            return list;
        }
    }
}
