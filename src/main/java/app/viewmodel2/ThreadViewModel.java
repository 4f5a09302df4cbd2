/*
 * Live data from ActiveGatedLiveData that also keeps the Application it was built with.
 */
package app.viewmodel2;

import android.app.Application;

import app.live.ActiveGatedLiveData;

public final class ThreadViewModel extends ActiveGatedLiveData {
    public final Application application;

    public ThreadViewModel(Application application) {
        this.application = application;
    }
}
