/*
 * Active gated LiveData that also keeps the Application passed to its constructor.
 */
package app.viewmodel6;

import android.app.Application;

import app.live.ActiveGatedLiveData;

public final class AppViewModel extends ActiveGatedLiveData {
    public final Application application;

    public AppViewModel(Application application) {
        this.application = application;
    }
}
