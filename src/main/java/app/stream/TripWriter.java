package app.stream;

/** Holds a stream's listener and callback until the stream is ready to deliver to them. */
public final class TripWriter {
    public final StreamListener listener;
    public final Callback callback;

    public TripWriter(StreamListener listener, Callback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    /** Told once the stream is ready. */
    public interface Callback {

        void deliver();
    }
}
