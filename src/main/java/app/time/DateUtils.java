package app.time;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

import app.util3.AppUtils;

/**
 * The date helpers of AppUtils under the name the callers use.
 */
public final class DateUtils extends AppUtils {

    private DateUtils() {
    }

    /** Now, in epoch seconds, as the timestamp columns store it. */
    public static long currentTimestamp() {
        return currentEpochSeconds();
    }

    /** Midnight UTC of the date in epoch millis, the form the material date picker keeps days in. */
    public static long toUtcMillis(LocalDate date) {
        return date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    /** True when the calendar day of date lies from start's day to end's day, both included. */
    public static boolean isWithin(OffsetDateTime date, OffsetDateTime start, OffsetDateTime end) {
        LocalDate day = date.toLocalDate();
        return !day.isBefore(start.toLocalDate()) && !day.isAfter(end.toLocalDate());
    }
}
