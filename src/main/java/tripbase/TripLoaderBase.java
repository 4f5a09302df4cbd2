package tripbase;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.executor2.BackgroundExecutor;
import app.live.Refreshable;
import app.locale.UserPrefs;
import app.locate.MultiTask;
import travel.diff.SelectionState;

/**
 * Live trip selection: loadSelection builds it, and stops its scan once nothing observes.
 */
public abstract class TripLoaderBase extends MutableLiveData implements Refreshable {
    public final Application application;
    public boolean active = true;
    // Cleared when the trip tabs are rebuilt.
    public Object callback;

    public TripLoaderBase(Application application) {
        this.application = application;
    }

    /** Reloads with the stored search text, as the trip tabs do. */
    @Override
    public void refresh() {
        BackgroundExecutor.runOnImagePool(new MultiTask(this, false, UserPrefs.getInstance(application).q0("CURRENT_TRIP_SEARCH", ""), 7));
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
