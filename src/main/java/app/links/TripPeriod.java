/*
 * Value holder for one time period of a trip, with its items, start and end times, flags and sort
 * order. equals compares every field, checking the times with AppUtils.isEqualOrBothNull.
 */
package app.links;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Objects;

import app.util3.AppUtils;

public final class TripPeriod {
    public ArrayList items;
    public OffsetDateTime startTime;
    public OffsetDateTime endTime;
    public boolean allDay;
    public boolean confirmed;
    public int sortOrder;
    public boolean hidden;

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        TripPeriod that = (TripPeriod) o;
        return allDay == that.allDay &&
                confirmed == that.confirmed &&
                hidden == that.hidden &&
                AppUtils.isEqualOrBothNull(startTime, that.startTime) &&
                AppUtils.isEqualOrBothNull(endTime, that.endTime) &&
                Objects.equals(items, that.items) &&
                Integer.valueOf(sortOrder).equals(that.sortOrder);
    }

    @Override
    public int hashCode() {
        // The constant false slot only shifts the hash. Any field added to equals should be added
        // here too.
        return Objects.hash(allDay, confirmed, sortOrder, false, hidden, items, startTime, endTime);
    }
}
