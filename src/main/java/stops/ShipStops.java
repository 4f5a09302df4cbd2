package stops;

import android.content.ContentValues;
import app.database.TravelDatabase;
import app.trip.TripQueries;
import geo.GeoPoint;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

public final class ShipStops {
    private static final String MAIN_VOYAGE_WHERE = "ZVOYAGE.zidmtrip=( select ZTI_TRIPROLE_RELATION.ZVOYAGEID  FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1 )";

    private ShipStops() {
    }

    public static int mainVoyageId(TravelDatabase database) {
        return TripQueries.getMainVoyageId(database);
    }

    /**
     * Stores the user's ship stop on the main voyage. It expires at the given time, or at the end of
     * the current UTC day when none is given. False when the point is missing or invalid or no row changed.
     */
    public static boolean saveStop(GeoPoint point, OffsetDateTime time, TravelDatabase database) {
        if (point == null || !point.isValid()) {
            return false;
        }
        OffsetDateTime expiry = time != null ? time : OffsetDateTime.now(ZoneOffset.UTC).with(LocalTime.MAX);
        ContentValues values = new ContentValues();
        values.put("ZUSERSHIPSTOPLON", point.getLongitude());
        values.put("ZUSERSHIPSTOPLAT", point.getLatitude());
        values.put("ZUSERSHIPSTOPEXPIRATION", expiry.toEpochSecond());
        return database.update("ZVOYAGE", MAIN_VOYAGE_WHERE, values, null) > 0;
    }
}
