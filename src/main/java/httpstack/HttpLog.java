package httpstack;

import android.util.Log;
import java.util.Locale;

public final class HttpLog {
    public static boolean debugEnabled = Log.isLoggable("HttpStack", Log.VERBOSE);

    private HttpLog() {
    }

    public static void log(String format, Object... args) {
        Log.d("HttpStack", String.format(Locale.US, format, args));
    }
}
