package io;

import java.io.IOException;

/** A read of media data that failed. */
public final class ExtractionException extends IOException {
    public ExtractionException(String message) {
        super(message);
    }
}
