package events;

import java.time.OffsetDateTime;

/** A date picked in the calendar: its index in the list, the date, and the picker's flag. */
public final class DateSelection {
    public int index;
    public OffsetDateTime date;
    public boolean flag;
}
