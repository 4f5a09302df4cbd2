package app.stream;

/** Holds the callback of a stream until it can be told that the stream is ready. */
public final class TripWriter {
    public final Callback callback;

    public TripWriter(Callback callback) {
        this.callback = callback;
    }

    /** Told once the stream is ready. */
    public interface Callback {

        void deliver();
    }
}
