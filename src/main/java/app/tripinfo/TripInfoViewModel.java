/*
 * Gated mutable live data for trip info that holds the application it was built with.
 */
package app.tripinfo;

import android.app.Application;

import app.live.GatedMutableLiveData;

public final class TripInfoViewModel extends GatedMutableLiveData {
    public final Application application;

    public TripInfoViewModel(final Application application) {
        this.application = application;
    }
}
