package app.inject;

/** Supplies a value on request. */
public interface ValueProvider {
    Object get();
}
