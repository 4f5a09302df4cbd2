package app.status;

/** The outcome of a call: a code and an optional description. */
public final class Status {
    public static final int CODE_OK = 0;
    public static final int CODE_UNAVAILABLE = 14;

    public static final Status OK = new Status(CODE_OK, null);
    public static final Status UNAVAILABLE = new Status(CODE_UNAVAILABLE, null);

    public final int code;
    public final String description;

    public Status(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public Status withDescription(String description) {
        return new Status(code, description);
    }

    public boolean isOk() {
        return code == CODE_OK;
    }

    @Override
    public String toString() {
        return "Status{code=" + code + ", description=" + description + "}";
    }
}
