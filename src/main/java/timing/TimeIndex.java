package timing;

import java.util.List;

/** Items laid out in time: the sorted times at which they change and the items shown at a time. */
public interface TimeIndex {

    int getEventCount();

    long getEventTime(int index);

    /** Index of the first event after the time, or -1 when there is none. */
    int getNextEventIndex(long timeUs);

    List<Object> getItemsAt(long timeUs);
}
