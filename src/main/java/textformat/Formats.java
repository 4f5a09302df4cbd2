package textformat;

import java.util.Locale;

public final class Formats {

    public static final Locale LOCALE = Locale.US;

    private Formats() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
