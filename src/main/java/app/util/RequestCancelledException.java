package app.util;

/** The surface request was cancelled before a surface was used. */
public final class RequestCancelledException extends RuntimeException {
    public RequestCancelledException(String message) {
        super(message);
    }
}
