package app.util3;

import android.content.Context;

/** The clock the day planner compares visit times with. */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** The current time in epoch milliseconds. */
    public static long currentStamp(Context context) {
        return System.currentTimeMillis();
    }
}
