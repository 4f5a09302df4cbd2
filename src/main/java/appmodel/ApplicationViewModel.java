/*
 * Live data object that keeps the Application it was created with, built on the active-gated live
 * data base.
 */
package appmodel;

import android.app.Application;

import app.live.ActiveGatedLiveData;

public final class ApplicationViewModel extends ActiveGatedLiveData {
    public final Application application;

    public ApplicationViewModel(Application application) {
        this.application = application;
    }
}
