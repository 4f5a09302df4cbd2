package app.style;

/**
 * Process-wide state of the map styles: whether the app has started afresh and whether the
 * loaded styles are still valid for the current settings.
 */
public final class StyleRegistry {

    private static StyleRegistry instance;

    public boolean started;
    public boolean enabled = true;

    public static synchronized StyleRegistry getInstance() {
        if (instance == null) {
            instance = new StyleRegistry();
        }
        return instance;
    }

    public void setFlag(boolean started) {
        this.started = started;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
