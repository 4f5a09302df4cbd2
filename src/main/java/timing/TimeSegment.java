package timing;

import java.util.List;

/** The items shown from a start time for a duration. */
public class TimeSegment {
    public final List<Object> items;
    public final long startTime;
    public final long duration;

    public TimeSegment(List<Object> items, long startTime, long duration) {
        this.items = items;
        this.startTime = startTime;
        this.duration = duration;
    }
}
