/*
 * Holds a final pairing of a serializable key with any value object.
 */
package app.executor2;

import java.io.Serializable;

public final class KeyValuePair {
    public final Serializable key;
    public final Object value;

    public KeyValuePair(Serializable key, Object value) {
        this.key = key;
        this.value = value;
    }
}
