package io;

import java.io.IOException;

/** A read of media data that failed. */
public final class DataException extends IOException {
    public DataException(String message) {
        super(message);
    }
}
