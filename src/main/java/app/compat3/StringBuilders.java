package app.compat3;

/** Starts text builders for SQL and messages. */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** A builder holding str; a null str starts it with the text "null". */
    public static StringBuilder startingWith(String str) {
        return new StringBuilder(String.valueOf(str));
    }
}
