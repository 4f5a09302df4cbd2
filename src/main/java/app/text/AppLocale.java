package app.text;

import java.util.Locale;

/**
 * The locale of texts the app formats itself, such as times, whatever the device language.
 */
public final class AppLocale {

    public static final Locale DEFAULT = Locale.US;

    private AppLocale() {
    }
}
