package util;

import android.content.Context;

import app.database.TravelDatabase;
import app.guide7.CityBounds;

/**
 * Values of the current guide selection read by the page builders.
 */
public final class Prefs {

    /**
     * The city of the current bounds, or -1 when none is selected.
     */
    public static int getCurrentCityId(Context context) {
        CityBounds bounds = CityBounds.findCurrent(TravelDatabase.getInstance(context));
        return bounds != null ? bounds.cityId : -1;
    }
}
