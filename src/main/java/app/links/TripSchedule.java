/*
 * Mutable holder for one scheduled departure and arrival, with their confirmation and tracking
 * flags, an optional pair of times, a TripRole container and a duration in minutes.
 */
package app.links;

import com.velbevik.dao.model.container.travel.TripRole;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;

import app.util3.AppUtils;

public final class TripSchedule {
    public String note;
    public OffsetDateTime departureTime;
    public OffsetDateTime arrivalTime;
    public boolean departureHasTime;
    public boolean departureConfirmed;
    public boolean arrivalConfirmed;
    public boolean tracked;
    public boolean cancelled;
    public boolean arrivalHasTime;
    public LocalDateTime[] times;
    public TripRole container;
    public int durationMinutes;

    /**
     * A null or shorter times array gives false. Otherwise the result depends only on
     * AppUtils.isOlderThanTwoDays applied to the second entry.
     */
    public final boolean hasEndTime() {
        return times != null && times.length >= 2 && AppUtils.isOlderThanTwoDays(times[1]);
    }
}
