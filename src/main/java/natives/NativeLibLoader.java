package natives;

import android.util.Log;

/** Loader of the app's native libraries; only its log is used from outside. */
public final class NativeLibLoader {
    public static final Logger LOGGER = new Logger("NativeLibLoader");

    private NativeLibLoader() {
    }

    /** Writes to the Android log under one tag. */
    public static final class Logger {
        public final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public void warn(String message, Throwable error) {
            Log.w(tag, message, error);
        }
    }
}
