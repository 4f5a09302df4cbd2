/*
 * Gated mutable live data for airline content that keeps the application it was created with.
 */
package app.airline2;

import android.app.Application;

import app.live.GatedMutableLiveData;

public final class AirlineViewModel extends GatedMutableLiveData {
    public final Application application;

    public AirlineViewModel(final Application application) {
        this.application = application;
    }
}
