package app.location5;

/**
 * Lets callers ask whether an implementer is currently active.
 */
public interface Activatable {
    boolean isActive();
}
