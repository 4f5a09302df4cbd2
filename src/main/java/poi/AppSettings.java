package poi;

import app.database.TravelDatabase;
import app.guide7.CityBounds;

/** Settings read from the current trip's data. */
public final class AppSettings {

    private AppSettings() {
    }

    /** The map package of the current city, or null when there is no current city. */
    public static String getCurrentCity(TravelDatabase db) {
        CityBounds bounds = CityBounds.findCurrent(db);
        return bounds != null ? bounds.mapPackage : null;
    }
}
