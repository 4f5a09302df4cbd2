/*
 * Gated mutable LiveData that also holds the Application passed to its constructor.
 */
package app.state2;

import android.app.Application;

import app.live.GatedMutableLiveData;

public final class StateViewModel extends GatedMutableLiveData {
    public final Application application;

    public StateViewModel(Application application) {
        this.application = application;
    }
}
