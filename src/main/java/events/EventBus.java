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
 * activity's bus and seen once by the observers registered on that activity when it is sent (an
 * observer registered later does not get it).
 */
public class EventBus extends ViewModel {
    private final MutableLiveData<ErrorCodes> events = new MutableLiveData<>();
    /** The number of events sent so far. */
    private int sent;

    public void setValue(ErrorCodes event) {
        sent++;
        events.setValue(event);
    }

    public void observe(LifecycleOwner owner, Observer observer) {
        events.observe(owner, new Forwarder(observer));
    }

    public void removeObserver(Observer observer) {
        events.removeObserver(new Forwarder(observer));
    }

    /** Hands its observer each event sent after the observer was registered; equal to any forwarder of the same observer. */
    private final class Forwarder implements Observer<ErrorCodes> {
        private final Observer observer;
        private int seen = sent;

        Forwarder(Observer observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged(ErrorCodes event) {
            if (seen < sent) {
                seen = sent;
                observer.onChanged(event);
            }
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Forwarder && ((Forwarder) other).observer == observer;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(observer);
        }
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
