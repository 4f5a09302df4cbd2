package tabs;

import app.live.GatedMutableLiveData;
import app.queue.BoundedQueue;

/** The tabs of the trip list as TripDataTask builds them: their names, the selected one and the code asked for. */
public class TripTabsView extends GatedMutableLiveData {

    /** Hands the built tabs to the observers; runs on the main thread. */
    public final void showTabs(BoundedQueue model) {
        setValue(model);
    }
}
