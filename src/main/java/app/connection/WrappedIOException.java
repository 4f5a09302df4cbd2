/*
 * Unchecked wrapper for an IOException, stored as the cause and in both a final field and a
 * reassignable one.
 */
package app.connection;

import java.io.IOException;

public final class WrappedIOException extends RuntimeException {
    public IOException exception;
    public final IOException cause;

    public WrappedIOException(IOException cause) {
        super(cause);
        this.cause = cause;
        this.exception = cause;
    }
}
