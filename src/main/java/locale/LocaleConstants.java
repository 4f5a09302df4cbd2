package locale;

import java.util.Locale;

/** Locale for text that must not change with the user's language, such as URLs and keys. */
public final class LocaleConstants {
    public static final Locale DEFAULT = Locale.US;

    private LocaleConstants() {
    }
}
