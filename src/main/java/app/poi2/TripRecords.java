package app.poi2;

import app.database.BaseDao;

/** Trip entry records of a guide; the same steps as AppSettings.openDestinationTrip and isReady. */
public final class TripRecords {

    public static void updateCachePath(String guideSku, int voyageId, int destinationId, int dayNumber, boolean keepDay, BaseDao db) {
        AppSettings.openDestinationTrip(guideSku, voyageId, destinationId, dayNumber, keepDay, db);
    }

    public static boolean checkTripAvailableOffline(String guideSku, BaseDao db) {
        return AppSettings.isReady(guideSku, true, false, true, db);
    }
}
