package casing;

import java.util.Locale;

public final class CaseUtil {
    private CaseUtil() {
    }

    public static String toLowerCase(String text) {
        return text == null ? null : text.toLowerCase(Locale.US);
    }
}
