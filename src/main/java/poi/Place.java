package poi;

import geo.GeoPoint;

/** A place that a point of interest is made from: its row id, its name and its position. */
public class Place extends GeoPoint {
    public int pk;
    public String name;
}
