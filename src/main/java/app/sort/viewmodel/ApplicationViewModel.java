/*
 * Live data that keeps a reference to the Application it is given.
 */
package app.sort.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.live.ActiveGatedLiveData;

public final class ApplicationViewModel extends ActiveGatedLiveData {

    @NonNull
    public final Application application;

    public ApplicationViewModel(@NonNull final Application application) {
        this.application = application;
    }
}
