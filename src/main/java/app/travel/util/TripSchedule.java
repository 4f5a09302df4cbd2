/*
 * Plain mutable holder for a trip's schedule: day, night and item counts, per-day times, and start
 * and end values.
 */
package app.travel.util;

import java.time.LocalDate;
import java.time.LocalDateTime;

public final class TripSchedule {
    public int dayCount;
    public int nightCount;
    public int itemCount;
    public LocalDateTime[] dayTimes;
    public LocalDateTime mTripEnd;
    public LocalDateTime mTripStart;
    public LocalDate mTripStartDate;
    public LocalDate mTripEndDate;
    public int index;
}
