package io;

import java.io.IOException;

/** A read of media data that failed. */
public final class TrackException extends IOException {
    public TrackException(String message) {
        super(message);
    }
}
