package app.location5;

/**
 * Lets callers hand a back press to an implementer first; true when it consumed it.
 */
public interface Activatable {
    boolean handleBackPressed();
}
