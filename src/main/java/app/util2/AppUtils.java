package app.util2;

import java.util.HashMap;

/** Trip data cached between screens; AppSettings.reloadSettings drops it. */
public final class AppUtils {
    public static HashMap tripCache;

    private AppUtils() {
    }
}
