package launchers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.travel.util.TravelUtils;
import events.EventBus;

/** Keeps an observer on the activity's event bus until it is released. */
public final class ActivityLauncher {
    private final EventBus bus;
    private final Observer observer;

    private ActivityLauncher(EventBus bus, Observer observer) {
        this.bus = bus;
        this.observer = observer;
    }

    public static ActivityLauncher create(Observer observer, FragmentActivity activity) {
        EventBus bus = TravelUtils.getActivityViewModel(EventBus.class, activity);
        bus.observe(activity, observer);
        return new ActivityLauncher(bus, observer);
    }

    /** Takes the observer off the bus; a null launcher does nothing. */
    public static void release(ActivityLauncher launcher) {
        if (launcher != null) {
            launcher.bus.removeObserver(launcher.observer);
        }
    }
}
