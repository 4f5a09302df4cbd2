package app.events;

import app.data.ValueHolder;

/**
 * An event posted to the screens: its code and the value it carries, if any.
 */
public final class AppEvent {
    public final int code;
    public final ValueHolder data;

    public AppEvent(int code, ValueHolder data) {
        this.code = code;
        this.data = data;
    }
}
