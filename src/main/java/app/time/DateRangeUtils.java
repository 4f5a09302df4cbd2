package app.time;

import app.util3.AppUtils;

/**
 * The date range helpers of AppUtils under the name the callers use.
 */
public final class DateRangeUtils extends AppUtils {

    private DateRangeUtils() {
    }
}
