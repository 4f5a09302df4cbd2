package app.time;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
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

    /** Midnight of the given day. */
    public static LocalDateTime startOfLocalDay(LocalDateTime dateTime) {
        return startOfDay(dateTime);
    }

    /** Midnight of the given day, in its own offset; null stays null. */
    public static OffsetDateTime startOfDay(OffsetDateTime dateTime) {
        return truncateOffsetToDay(dateTime);
    }

    public static Duration durationBetween(OffsetDateTime start, OffsetDateTime end) {
        return Duration.between(start, end);
    }

    /** The earlier of the two; null when either is null. */
    public static OffsetDateTime earlierOf(OffsetDateTime a, OffsetDateTime b) {
        return minOffsetDateTime(a, b);
    }

    /** Position of date's calendar day among days (one entry per day), or -1 when it is not there. */
    public static int dayIndexIn(OffsetDateTime date, OffsetDateTime[] days) {
        if (date == null || days == null) {
            return -1;
        }
        LocalDate day = date.toLocalDate();
        for (int i = 0; i < days.length; i++) {
            if (days[i] != null && days[i].toLocalDate().isEqual(day)) {
                return i;
            }
        }
        return -1;
    }
}
