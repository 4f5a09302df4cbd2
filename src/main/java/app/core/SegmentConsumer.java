package app.core;

/** Takes one value handed over by the session code; a failure goes back to the caller. */
public interface SegmentConsumer<T> {

    void accept(T value) throws Exception;
}
