package app.location5;

/**
 * Lets callers hand a back press to an implementer first; true when it consumed it.
 */
public interface Activatable {
    boolean handleBackPressed();

    /** The name the dialogs use when they offer the back press to a child. */
    default boolean handleBack() {
        return handleBackPressed();
    }
}
