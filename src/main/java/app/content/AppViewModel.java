/*
 * LiveData holding the loaded TimeRange; onLoaded uses setValue, so it must run on the main
 * thread.
 */
package app.content;

import android.app.Application;

import app.live.ActiveGatedLiveData;

public final class AppViewModel extends ActiveGatedLiveData {
    public final Application application;

    public AppViewModel(Application application) {
        this.application = application;
    }

    /** Publishes the trip dates the loader worked out. */
    public final void onLoaded(TimeRange tripDates) {
        setValue(tripDates);
    }

}
