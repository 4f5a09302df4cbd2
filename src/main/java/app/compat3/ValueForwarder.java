package app.compat3;

/** Receives a value passed on unchanged by an observer. */
public interface ValueForwarder {
    void forward(Object value);
}
