/*
 * Live data holder that keeps the Application it was built with and adds nothing else to
 * ActiveGatedLiveData.
 */
package viewmodel;

import android.app.Application;

import app.live.ActiveGatedLiveData;

public final class AppViewModel extends ActiveGatedLiveData {
    public final Application application;

    public AppViewModel(Application application) {
        this.application = application;
    }
}
