/*
 * Map modes, each with a fixed numeric id. The ids are not contiguous, and valueOf(int) turns a
 * stored id back into a constant.
 */
package itinerary.model;

public enum MapMode {
    EXPLORATION(0),
    ROUTE(1),
    STREETS(4),
    LOCATE_POI(6),
    LOCATE_POI_PICTURE(7),
    TRIP_JOURNAL(9),
    LOCATE_POI_FROM_POI_DETAIL_NEAR_BY_PLACE(11),
    LOCATE_POI_FROM_POI_DETAIL_NEAR_BY_AROUND_ME(12);

    public final int id;

    MapMode(int id) {
        this.id = id;
    }

    /**
     * Scans every constant for a matching id. An id with no constant, such as 2 or 5, falls back
     * to EXPLORATION rather than null.
     */
    public static MapMode valueOf(int id) {
        for (MapMode mode : MapMode.values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return EXPLORATION;
    }
}
