package app.messaging;

import java.io.Serializable;

/** Receives the events a tab posts, each under its index. */
public interface EventSink {
    void post(int index, Serializable payload);
}
