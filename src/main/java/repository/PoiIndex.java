package repository;

import android.database.Cursor;

import app.database.TravelDatabase;
import poi.Poi;

public final class PoiIndex {

    private PoiIndex() {
    }

    /** Finds the stored row of the POI by its share id, so saving it updates that row in place. */
    public static void update(Poi poi, TravelDatabase db) {
        if (poi.shareId < 1) {
            return;
        }
        try (Cursor cursor = db.rawQuery("select Z_PK from ZPOI where ZIDSHARE = ? limit 1", new String[]{String.valueOf(poi.shareId)})) {
            if (cursor != null && cursor.moveToFirst()) {
                poi.poiId2 = cursor.getInt(0);
            }
        }
    }
}
