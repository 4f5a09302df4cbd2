package cluster;

import java.util.ArrayList;
import java.util.List;

import map.marker.MarkerData;

/**
 * A quad tree of markers over a latitude/longitude box: a node keeps up to capacity markers, then
 * splits into four quarters and hands its markers down.
 */
public final class ClusterBounds {
    public final double north;
    public final double west;
    public final double south;
    public final double east;
    public final int capacity;
    public final List<MarkerData> markers = new ArrayList<>();
    public ClusterBounds[] children;

    public ClusterBounds(double north, double west, double south, double east, int capacity) {
        this.north = north;
        this.west = west;
        this.south = south;
        this.east = east;
        this.capacity = capacity;
    }

    public boolean contains(double latitude, double longitude) {
        return latitude <= north && latitude >= south && longitude >= west && longitude <= east;
    }

    /** Adds the marker when its position lies in this box; false otherwise. */
    public boolean include(MarkerData marker) {
        if (!contains(marker.position.latitude, marker.position.longitude)) {
            return false;
        }
        if (children == null) {
            markers.add(marker);
            if (markers.size() > capacity && spansPositions()) {
                split();
            }
            return true;
        }
        for (ClusterBounds child : children) {
            if (child.include(marker)) {
                return true;
            }
        }
        return false;
    }

    private boolean spansPositions() {
        MarkerData first = markers.get(0);
        for (MarkerData marker : markers) {
            if (marker.position.latitude != first.position.latitude
                    || marker.position.longitude != first.position.longitude) {
                return true;
            }
        }
        return false;
    }

    private void split() {
        double midLat = (north + south) / 2.0;
        double midLon = (west + east) / 2.0;
        children = new ClusterBounds[]{
                new ClusterBounds(north, west, midLat, midLon, capacity),
                new ClusterBounds(north, midLon, midLat, east, capacity),
                new ClusterBounds(midLat, west, south, midLon, capacity),
                new ClusterBounds(midLat, midLon, south, east, capacity)};
        for (MarkerData marker : markers) {
            for (ClusterBounds child : children) {
                if (child.include(marker)) {
                    break;
                }
            }
        }
        markers.clear();
    }
}
