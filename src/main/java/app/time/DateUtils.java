package app.time;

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
}
