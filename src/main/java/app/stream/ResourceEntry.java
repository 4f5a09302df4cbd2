package app.stream;

/** A shared resource and the number of its current users. */
public final class ResourceEntry {
    public final Object payload;
    public int refCount;

    public ResourceEntry(Object payload) {
        this.payload = payload;
    }
}
