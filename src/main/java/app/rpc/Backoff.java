package app.rpc;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

/** A named delay that is doubled each time a retry backs off. */
public final class Backoff {
    public static final Logger LOG = Logger.getLogger(Backoff.class.getName());

    public final String name;
    public final AtomicLong value;

    public Backoff(String name, long initialValue) {
        this.name = name;
        this.value = new AtomicLong(initialValue);
    }
}
