package entry;

import app.poi2.Poi;
import date.PlaceItem;

/**
 * The note of one POI in the main journal, with the POI it belongs to.
 */
public final class EntryResult {
    public final PlaceItem entry;
    public final Poi poi;

    public EntryResult(PlaceItem entry, Poi poi) {
        this.entry = entry;
        this.poi = poi;
    }
}
