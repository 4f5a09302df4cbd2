package tripbase;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import travel.diff.SelectionState;

/**
 * Live trip selection: loadSelection builds it, and stops its scan once nothing observes.
 */
public abstract class TripLoaderBase extends MutableLiveData {
    public final Application application;
    public boolean active = true;
    // Cleared when the trip tabs are rebuilt.
    public Object callback;

    public TripLoaderBase(Application application) {
        this.application = application;
    }

    @Override
    protected void onActive() {
        active = true;
    }

    @Override
    protected void onInactive() {
        active = false;
    }

    public abstract SelectionState loadSelection(boolean loading, CharSequence filter, Application application);
}
