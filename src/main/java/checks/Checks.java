package checks;

import com.google.common.base.Strings;

/**
 * Argument and state checks that throw with a formatted message.
 */
public final class Checks {

    private Checks() {
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void check(boolean expression, String errorMessage) {
        checkState(expression, errorMessage);
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static <T> T requireNonNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    public static long checkNonNegative(long value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    /** Fills each %s of the template with the next argument; extra arguments go at the end in brackets. */
    public static String lenientFormat(String template, Object... args) {
        return Strings.lenientFormat(template, args);
    }
}
