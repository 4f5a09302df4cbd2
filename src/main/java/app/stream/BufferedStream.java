package app.stream;

/** A stream that holds calls until its real stream is set; it knows if its listener was closed. */
public final class BufferedStream {
    public final StreamListener listener;
    public volatile boolean listenerClosed;

    public BufferedStream(StreamListener listener) {
        this.listener = listener;
    }
}
