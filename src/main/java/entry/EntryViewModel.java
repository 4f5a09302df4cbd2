package entry;

import android.app.Application;
import android.database.Cursor;

import app.database.TravelDatabase;
import app.poi2.JournalEntryQueries;
import app.poi2.Poi;
import app.poi2.RalmeNia;
import app.viewmodel11.AsyncSearchViewModel;
import date.PlaceItem;

/**
 * Loads the note a POI has in the main journal, or a new note for that POI when it has none.
 */
public class EntryViewModel extends AsyncSearchViewModel {
    public EntryViewModel(Application application) {
        super(application);
    }

    @Override
    public final boolean shouldAutoRefresh() {
        return false;
    }

    /** poiPk is the POI's Z_PK. */
    public final void load(int poiPk) {
        submitQuery(poiPk);
    }

    @Override
    public final Object loadValue3(Object value, Application application) {
        int poiPk = (Integer) value;
        TravelDatabase db = TravelDatabase.getInstance(application);
        Poi poi = Poi.loadPoiSummary(poiPk, db);
        PlaceItem entry = null;
        // The first note of the POI is edited; later ones stay as they are.
        try (Cursor cursor = JournalEntryQueries.getJournalEntriesForPoi(poiPk, db)) {
            if (cursor != null && cursor.moveToFirst()) {
                entry = JournalEntryQueries.fromCursor(cursor, application);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (entry == null) {
            entry = new PlaceItem(poi, 2, RalmeNia.loadMainJournal(true, db).idLocal);
        }
        return new EntryResult(entry, poi);
    }
}
