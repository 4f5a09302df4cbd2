package session;

/**
 * A resource handed to a session owner; closed when the owner no longer takes it.
 */
public interface SessionResource {

    void close();
}
