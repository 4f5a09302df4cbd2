package errors;

/** A playback error as the platform's media metrics take it: an error code and a sub-code. */
public final class ErrorDetails {
    public final int errorCode;
    public final int subErrorCode;

    public ErrorDetails(int errorCode, int subErrorCode) {
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
    }
}
