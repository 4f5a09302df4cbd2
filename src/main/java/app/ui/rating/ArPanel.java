package app.ui.rating;

/** The AR screen's bottom panel: its view and the adapter of the items listed in it. */
public final class ArPanel {
    public Object panelView;
    public Object adapter;
}
