package app.poi2;

import app.database.BaseDao;

/** Guide preparation; the same step as AppSettings.openDestinationTrip. */
public final class GuideQueries {

    public static void prepareGuideData(String guideSku, int voyageId, int destinationId, int dayNumber, boolean keepDay, BaseDao db) {
        AppSettings.openDestinationTrip(guideSku, voyageId, destinationId, dayNumber, keepDay, db);
    }
}
