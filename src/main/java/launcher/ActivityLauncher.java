package launcher;

import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import events.EventBus;

/**
 * Either the subscription of an observer to its activity's {@link EventBus} (made by register,
 * ended by release), or a pair of toggle buttons of which exactly one is checked.
 */
public final class ActivityLauncher {
    public final Object leftToggleButton;
    public final Object rightToggleButton;
    public final EventBus bus;
    public final Observer observer;

    public ActivityLauncher(Object rightToggleButton, Object leftToggleButton) {
        this.leftToggleButton = leftToggleButton;
        this.rightToggleButton = rightToggleButton;
        this.bus = null;
        this.observer = null;
    }

    private ActivityLauncher(EventBus bus, Observer observer) {
        this.leftToggleButton = null;
        this.rightToggleButton = null;
        this.bus = bus;
        this.observer = observer;
    }

    /** Observes the activity's event bus for as long as the activity lives or until released. */
    public static ActivityLauncher register(Observer observer, FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        EventBus bus = app.travel.util.TravelUtils.getActivityViewModel(EventBus.class, activity);
        bus.observe(activity, observer);
        return new ActivityLauncher(bus, observer);
    }

    public static ActivityLauncher create(Observer observer, FragmentActivity activity) {
        return register(observer, activity);
    }

    public static ActivityLauncher subscribe(Observer observer, FragmentActivity activity) {
        return register(observer, activity);
    }

    public static ActivityLauncher attach(Observer observer, FragmentActivity activity) {
        return register(observer, activity);
    }

    /** Stops the observer; a null subscription is ignored. */
    public static void release(ActivityLauncher subscription) {
        if (subscription != null && subscription.bus != null) {
            subscription.bus.removeObserver(subscription.observer);
        }
    }

    public static void unregister(ActivityLauncher subscription) {
        release(subscription);
    }

    public static void unsubscribe(ActivityLauncher subscription) {
        release(subscription);
    }

    public static void detach(ActivityLauncher subscription) {
        release(subscription);
    }

    public static void dispose(ActivityLauncher subscription) {
        release(subscription);
    }

    public void selectFirst(boolean first) {
        ((CompoundButton) rightToggleButton).setChecked(first);
        ((CompoundButton) leftToggleButton).setChecked(!first);
    }
}
