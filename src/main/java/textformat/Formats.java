package textformat;

import java.util.Locale;

public final class Formats {

    private Formats() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
