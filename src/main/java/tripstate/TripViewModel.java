package tripstate;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.executor2.BackgroundExecutor;
import app.guide.action.TripDataTask;

/**
 * Activity-scoped source of the trip list's tabs. A dispatched code rebuilds the tabs in the
 * background; code 1934 with a tab also selects that tab.
 */
public class TripViewModel extends AndroidViewModel {
    public TripEvents events;

    public TripViewModel(Application application) {
        super(application);
    }

    /** Created on the first call; the flag is ignored. */
    public final LiveData getEvents(boolean create) {
        if (events == null) {
            events = new TripEvents();
        }
        return events;
    }

    public final void dispatch(int code, Integer tab) {
        BackgroundExecutor.runOnIo(new TripDataTask((TripEvents) getEvents(true), code, getApplication(), tab));
    }

    public final void dispatchEvent(int code, Integer tab) {
        dispatch(code, tab);
    }
}
