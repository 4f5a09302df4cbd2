package app.travelmap;

import app.cruise.map.GoogleCruiseMapFragment;

import app.executor2.BackgroundExecutor;

import app.trip.timeline.TripTimelineData;

public class TravelMapFragment extends GoogleCruiseMapFragment {

    public static final int DEFAULT_INDEX = 0;

    public TravelMapFragment() {
    }

    @Override
    public final String getScreenName() {
        return "Map-Travel-G";
    }

    @Override
    public final void subscribeToData(TripTimelineData result) {
        // The previous pendingTask is handed in so the executor can replace it; the returned task is
        // kept for the next call.
        pendingTask = BackgroundExecutor.replacePrefetch(new MarkerLoader(this, result), pendingTask);
    }
}
