package network;

public final class Result2 {
    public final int kind;
    public boolean success;
    public Object content;
    /** The downloaded text, when a download is kept as it came (not a zip). */
    public Object body;
    public Exception error;

    public Result2(int kind, boolean success) {
        this.kind = kind;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    public Object getData() {
        return content;
    }

    /** True when the result failed with an exception. */
    public boolean isError() {
        return error != null;
    }

    /** The outcome in a few words, for the download log. */
    public String message() {
        return error != null ? String.valueOf(error.getMessage()) : (success ? "success" : "failure " + kind);
    }
}
