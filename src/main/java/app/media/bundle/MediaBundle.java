package app.media.bundle;

/** State the add-a-place screen shares with the task that saves the place. */
public final class MediaBundle {
    private static MediaBundle instance;

    /** True while an existing place is edited rather than a new one added. */
    public boolean editMode;

    public static synchronized MediaBundle getInstance() {
        if (instance == null) {
            instance = new MediaBundle();
        }
        return instance;
    }
}
