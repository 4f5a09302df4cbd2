package app.event;

import java.util.List;

/**
 * An event about a list: its code, the list concerned and the position it points at.
 */
public final class ListEvent {
    public final int code;
    public int position;
    public List items;

    public ListEvent(int code) {
        this.code = code;
    }
}
