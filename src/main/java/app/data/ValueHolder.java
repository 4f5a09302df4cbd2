package app.data;

/**
 * Holds one value handed along with an event.
 */
public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
