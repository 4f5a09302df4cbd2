package io;

import java.io.IOException;

/** A read of media data that failed. */
public final class ParsingException extends IOException {
    public ParsingException(String message) {
        super(message);
    }
}
