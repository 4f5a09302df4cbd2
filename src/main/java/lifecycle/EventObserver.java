package lifecycle;

import androidx.core.util.Consumer;
import androidx.lifecycle.Observer;

/**
 * Observes a live data as a one-time event: the first value that arrives is handed to the
 * consumer, later values are ignored.
 */
public final class EventObserver implements Observer<Object> {
    public final Consumer<Object> consumer;
    public boolean handled;

    public EventObserver(Consumer<Object> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onChanged(Object value) {
        if (value == null || handled) {
            return;
        }
        handled = true;
        consumer.accept(value);
    }
}
