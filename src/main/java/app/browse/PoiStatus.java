package app.browse;

/**
 * Flags evaluated for a POI in the background of {@link FragmentLoadTask}.
 */
public final class PoiStatus {
    /** State applied to the add/remove toggle. */
    public boolean checked;
    /** True if the list position is saved and the list refreshed. */
    public boolean refreshNeeded;
    public boolean pending;
    /** True if the activity is handed to the navigation helper. */
    public boolean redirect;
    /** True if the POI seems closed for the chosen day and period. */
    public boolean closedToday;
}
