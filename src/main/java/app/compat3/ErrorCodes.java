package app.compat3;

/** An event sent to the screens' observers: its code, an optional payload and the sender's mode. */
public final class ErrorCodes {
    public final int code;
    public Object payload;
    public int mode;

    public ErrorCodes(int code) {
        this.code = code;
    }

    public final boolean containsAny(int... codes) {
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasCode(ErrorCodes event, int... codes) {
        return event != null && event.containsAny(codes);
    }
}
