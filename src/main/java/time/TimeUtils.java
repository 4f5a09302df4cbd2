package time;

import java.time.Instant;
import java.time.ZoneOffset;

/**
 * The date and time helpers of app.util3.AppUtils under this package's name.
 */
public abstract class TimeUtils extends app.util3.AppUtils {

    /** Epoch seconds as an ISO-8601 UTC date-time, such as 2024-05-01T10:00Z. */
    public static String formatIso(long epochSeconds) {
        return Instant.ofEpochSecond(epochSeconds).atOffset(ZoneOffset.UTC).toString();
    }
}
