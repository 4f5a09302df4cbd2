package app.checks;

import android.database.Cursor;

import app.database.TravelDatabase;

/** Checks on the trip data stored on the device. */
public final class TripChecks {

    private TripChecks() {
    }

    /** True when at least one trip is stored, so the trip list can open without a network. */
    public static boolean isContentAvailable(TravelDatabase db) {
        try (Cursor cursor = db.rawQuery2("SELECT 1 FROM ZVOYAGE LIMIT 1", null)) {
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        }
    }
}
