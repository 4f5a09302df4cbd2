package app.event;

import java.io.Serializable;

/** Receives a value posted under its key. */
public interface ValueListener {
    void onValue(int key, Serializable value);
}
