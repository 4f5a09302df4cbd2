package poi;

/** A request sent for one POI. */
public final class PoiRequest {
    public final int poiId;

    public PoiRequest(int poiId) {
        this.poiId = poiId;
    }
}
