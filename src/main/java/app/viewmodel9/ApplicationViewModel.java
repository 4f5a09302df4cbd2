/*
 * Live data that carries the Application it was constructed with; ViewModelFactory creates it.
 */
package app.viewmodel9;

import android.app.Application;

import app.live.ActiveGatedLiveData;

public final class ApplicationViewModel extends ActiveGatedLiveData {
    public final Application application;

    public ApplicationViewModel(Application application) {
        this.application = application;
    }
}
