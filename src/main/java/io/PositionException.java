package io;

import java.io.IOException;

/** A read of media data that failed. */
public final class PositionException extends IOException {
    public PositionException(String message) {
        super(message);
    }
}
