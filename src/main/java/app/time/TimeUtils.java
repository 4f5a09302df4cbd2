package app.time;

import app.util3.AppUtils;

/**
 * The time helpers of AppUtils under the name the callers use.
 */
public final class TimeUtils extends AppUtils {

    private TimeUtils() {
    }
}
