package tripdata;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.helpers.TaskDispatcher;
import app.links.TripDetails;
import app.live.AppContextLiveData;

/**
 * The menu entries of the trip list screen: the links of the trip details, built the same way as
 * for the trip menu (TaskDispatcher kind 4). Empty when there are no details.
 */
public final class TripsState extends AppContextLiveData {
    public TripsState(Application application) {
        super(application);
    }

    public final void subscribe(LifecycleOwner owner, Observer observer) {
        observe(owner, observer);
    }

    @Override
    public final Object buildState(boolean refresh, Application application) {
        Object details;
        try {
            details = new TaskDispatcher(this, application, 4).doInBackground();
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
        return details instanceof TripDetails ? ((TripDetails) details).links : new ArrayList();
    }
}
