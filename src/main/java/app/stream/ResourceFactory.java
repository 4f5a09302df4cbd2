package app.stream;

/** Creates a shared resource and closes it once no one uses it any more. */
public interface ResourceFactory {

    Object create();

    void close(Object resource);
}
