package app.menu;

/** A popup showing a menu and its open submenus side by side; closing is set while it closes one at once. */
public final class CascadingPopup {
    public boolean closing;
}
