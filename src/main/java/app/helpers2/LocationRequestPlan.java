package app.helpers2;

import java.util.ArrayList;

import app.location.tracking.LocationModeTask;
import app.location.tracking.LocationWorkerTask;
import app.location.tracking.TkLocationTask;
import androidx.work.ListenableWorker;

/**
 * The flags choose which location handlers run. error replaces the default failure that is
 * reported when the worker is stopped.
 */
public final class LocationRequestPlan
{
    public boolean finished = false;
    public ListenableWorker.Result error;

    public boolean wantsCachedLocation = false;
    public boolean wantsSingleUpdate = false;
    public boolean wantsCurrentLocation = false;
    
    /**
     * Builds new handler instances on every call, in a fixed order: cached, single update (1),
     * then current (0). With no flags set, the list is empty.
     */
    public ArrayList<LocationWorkerTask> createHandlers()
    {
        ArrayList<LocationWorkerTask> arr = new ArrayList<>();

        if (wantsCachedLocation) {
            TkLocationTask t = new TkLocationTask();
            arr.add(t);
        }

        if (wantsSingleUpdate) {
            LocationModeTask t = new LocationModeTask(1);
            arr.add(t);
        }

        if (wantsCurrentLocation) {
            LocationModeTask t = new LocationModeTask(0);
            arr.add(t);
        }

        return arr;
    }

    public ListenableWorker.Result getError()
    {
        ListenableWorker.Result r = this.error;
        return r == null ? ListenableWorker.Result.failure() : r;
    }
}
