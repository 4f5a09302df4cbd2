package model;

import android.content.ContentValues;
import app.database.TravelDatabase;

public final class ImageStore {
    private ImageStore() {
    }

    /** Marks the POI's images of the given kind ("picture": table ZPICTURE) as uploaded once the server took them. */
    public static void saveImage(String kind, int poiId, TravelDatabase database) {
        ContentValues values = new ContentValues();
        values.put("ZALREADYUPLOADED", 1);
        database.update("Z" + kind.toUpperCase(java.util.Locale.US), "ZPOI=?", values, new String[] {String.valueOf(poiId)});
    }
}
