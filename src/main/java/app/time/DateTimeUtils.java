package app.time;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import app.util3.AppUtils;

/**
 * The date-time helpers of AppUtils under the name the callers use.
 */
public final class DateTimeUtils extends AppUtils {

    private DateTimeUtils() {
    }

    public static LocalDateTime getDateTimeFromMillisInGMT(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC);
    }
}
