/*
 * Gated live data that keeps only the Application it was constructed with.
 */
package app.detail;

import android.app.Application;

import app.live.ActiveGatedLiveData;

public final class AppDetailViewModel extends ActiveGatedLiveData {

    public final Application application;

    public AppDetailViewModel(Application application) {
        this.application = application;
    }
}
