package app.stay;

import java.time.OffsetDateTime;

/**
 * A stay at an accommodation: its start and end dates and the UTC offset of the place.
 */
public final class StayPeriod {
    public final OffsetDateTime[] dates;
    public final double utcOffset;

    public StayPeriod(OffsetDateTime[] dates, double utcOffset) {
        this.dates = dates;
        this.utcOffset = utcOffset;
    }
}
