package app.resource;

/** A decoded resource held for reuse, such as a bitmap. */
public interface CachedResource {
    Object get();
}
