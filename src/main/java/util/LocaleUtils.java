package util;

import android.content.Context;

/**
 * Locale helpers; the language tag is the one app.util5.AppSettings works out.
 */
public final class LocaleUtils {

    public static String getLanguageTag(Context context) {
        return app.util5.AppSettings.getLanguageTag(context);
    }
}
