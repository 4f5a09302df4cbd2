package app.searchevent;

/** A POI chosen in a search list, as published to the search view model. */
public final class PoiSelectedEvent {
    public final int type;
    public Object payload;
    public int poiId;
    public int position;
    public String label;
    public boolean selected;
    public String detail;
    public String filterKey;
    /** Whether the search screen closes after this selection. */
    public boolean closeOnSelect;

    public PoiSelectedEvent(int type) {
        this.type = type;
    }
}
