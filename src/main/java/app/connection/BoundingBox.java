package app.connection;

/** Work in progress on a connection that a timeout can call off. */
public interface BoundingBox {
    void cancel();
}
