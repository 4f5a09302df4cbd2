package kml;

/** One line of a KML route: its coordinates as space-separated "longitude,latitude[,altitude]" tuples. */
public final class RouteSegment {
    public String coordinates;
}
