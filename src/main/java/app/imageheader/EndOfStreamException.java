package app.imageheader;

import java.io.IOException;

/** Thrown by a {@link ByteReader} when the stream ends before the bytes asked for. */
public final class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("Unexpectedly reached end of a file");
    }
}
