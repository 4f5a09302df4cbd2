/*
 * Gated live data that keeps only the Application it was constructed with.
 */
package app.detail;

import android.app.Application;

import app.live.ActiveGatedLiveData;

public final class MapDetailViewModel extends ActiveGatedLiveData {

    public final Application application;

    public MapDetailViewModel(Application application) {
        this.application = application;
    }
}
