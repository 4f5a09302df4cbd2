package events;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.compat3.ErrorCodes;
import app.travel.util.TravelUtils;

/**
 * Activity-scoped bus of screen events: each event is an {@link ErrorCodes} code, set on the
 * activity's bus and seen by the observers registered on that activity.
 */
public class EventBus extends ViewModel {
    private final MutableLiveData<ErrorCodes> events = new MutableLiveData<>();

    public void setValue(ErrorCodes event) {
        events.setValue(event);
    }

    public void observe(LifecycleOwner owner, Observer observer) {
        events.observe(owner, observer);
    }

    public void removeObserver(Observer observer) {
        events.removeObserver(observer);
    }

    /** Sets event {@code code} on the activity's bus; a null activity sends nothing. */
    public static void post(int code, FragmentActivity activity) {
        if (activity != null) {
            TravelUtils.getActivityViewModel(EventBus.class, activity).setValue(new ErrorCodes(code));
        }
    }

    public static void dispatch(int code, FragmentActivity activity) {
        post(code, activity);
    }

    public static void sendEvent(int code, FragmentActivity activity) {
        post(code, activity);
    }

    public static void showMessage(int code, FragmentActivity activity) {
        post(code, activity);
    }
}
