package lang;

import java.util.Objects;

/** Null-safe equality for field-by-field comparisons. */
public final class Equality {

    private Equality() {
    }

    public static boolean isEqualOrBothNull(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
