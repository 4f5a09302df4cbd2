package logging;

import android.util.Log;

/** The camera code's logging switches. */
public final class CameraLogger {
    private static final int MAX_TAG_LENGTH = 23;

    private CameraLogger() {
    }

    /** Whether debug lines of the tag are logged; tags longer than the platform limit are cut. */
    public static boolean isDebugEnabled(String tag) {
        String logTag = tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
        return Log.isLoggable(logTag, Log.DEBUG);
    }
}
