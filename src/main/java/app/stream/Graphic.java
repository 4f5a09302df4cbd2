package app.stream;

/** The client side of one call's stream. */
public interface Graphic {

    void start(StreamListener listener);
}
