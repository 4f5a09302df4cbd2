/*
 * Produces a view model's loaded value for a lookup request. It finds a stored PlaceItem by the
 * request key and, if none is found, builds a new one tied to the main journal with a creation
 * time and region. An exception during lookup or creation does not propagate; it is replaced by a
 * placeholder item with status -1 and a temporary uuid.
 */
package app.lookup;

import android.app.Application;

import app.database.TravelDatabase;
import app.poi2.JournalEntryQueries;
import app.poi2.RalmeNia;
import app.util5.AppUtils;
import app.viewmodel11.AsyncSearchViewModel;
import date.PlaceItem;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;

public class LookupLoader extends AsyncSearchViewModel {
    public LookupLoader(Application app) {
        super(app);
    }

    @Override
    public final boolean shouldAutoRefresh() {
        return false;
    }

    @Override
    public final Object loadValue3(Object queryObj, Application app) {
        LookupRequest query = (LookupRequest) queryObj;
        PlaceItem result;
        try {
            result = JournalEntryQueries.findEntryById(query.key, TravelDatabase.getInstance(app));
            if (result == null) {
                // No stored entry: create one for the main journal
                PlaceItem venueItem = new PlaceItem(2, RalmeNia.loadMainJournal(true, TravelDatabase.getInstance(app)).idLocal);
                // withOffsetSameLocal keeps the local clock reading and swaps only the offset, so
                // 10:00+02:00 becomes 10:00Z, not 08:00Z.
                venueItem.setCreatedAt(OffsetDateTime.now().withOffsetSameLocal(ZoneOffset.UTC));
                result = venueItem;
                result.loadRegion(app);
            }
        } catch (Exception exception) {
            // The fallback fills every field with empty, null or -1 markers and uses type 2, the
            // same type that a newly created item gets.
            result = new PlaceItem();
            result.status = -1;
            result.uuid = AppUtils.newTempName();
            result.name = "";
            result.localPath = "";
            result.videoPath = "";
            result.thumbnailPath = "";
            result.sourceId = -1;
            result.categoryId = -1;
            result.groupId = -1;
            result.label = null;
            result.rank = -1;
            result.note = "";
            result.flags = 0;
            result.type = 2;
            result.loadRegion(app);
        }
        return result;
    }
}
