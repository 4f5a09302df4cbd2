package entry;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.poi2.JournalEntryQueries;
import app.recycler.PhotoItem;
import app.viewmodel11.AsyncSearchViewModel;

/**
 * Loads the pictures and videos a POI has in the main journal, in time order.
 */
public class PoiViewModel extends AsyncSearchViewModel {
    public PoiViewModel(Application application) {
        super(application);
    }

    @Override
    public final boolean shouldAutoRefresh() {
        return false;
    }

    /**
     * value is the POI's Z_PK. Each item's kind is its position in the list, its address the
     * entry's local id and its name the image file.
     */
    @Override
    public final Object loadValue3(Object value, Application application) {
        ArrayList<PhotoItem> items = new ArrayList<>();
        try (Cursor cursor = JournalEntryQueries.getMediaForPoi((Integer) value, TravelDatabase.getInstance(application))) {
            while (cursor != null && cursor.moveToNext()) {
                String type = TravelDataHelper.getStringColumn("ZTRIPJOURNALENTRY_ZTYPE", cursor);
                if (!"picture".equalsIgnoreCase(type) && !"video".equalsIgnoreCase(type)) {
                    continue;
                }
                PhotoItem item = new PhotoItem();
                item.kind = items.size();
                item.address = TravelDataHelper.getStringColumn("_id", cursor);
                item.name = TravelDataHelper.getStringColumn("ZTRIPJOURNALENTRY_ZIMAGEFILENAME", cursor);
                items.add(item);
            }
        } catch (Exception e) {
            Log.e("PoiViewModel", "Failed to load media for POI " + value, e);
        }
        return items;
    }
}
