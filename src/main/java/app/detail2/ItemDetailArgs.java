package app.detail2;

import android.app.Application;

import app.live.ActiveGatedLiveData;

/**
 * Live data holding the application used to open the database for POI detail loading
 */
public final class ItemDetailArgs extends ActiveGatedLiveData {

    /**
     * ItemDetailLoader reads this to open the TravelDatabase for POI lookups.
     */
    public final Application application;

    /**
     * Constructor
     */
    public ItemDetailArgs(Application application) {
        this.application = application;
    }

}
