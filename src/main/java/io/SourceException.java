package io;

import java.io.IOException;

/** A read of media data that failed. */
public final class SourceException extends IOException {
    public SourceException(String message) {
        super(message);
    }
}
