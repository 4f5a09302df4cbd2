package app.resource;

/** A resource whose memory goes back to its pool once nobody holds it. */
public interface RecyclableResource {
    void recycle();
}
