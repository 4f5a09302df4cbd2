package location;

import android.location.Location;

/**
 * A point the pager screens post to their map: the map fragment passes it on to notifyRouteUpdate.
 * source is the POI id, accuracy its subject, label the marker text, bearing the marker colour,
 * timestamp the symbol, altitude whether the POI is used in the trip and iconType the pager position.
 */
public final class LocationUpdate {
    public final int source;
    public final int accuracy;
    public final Location location;
    public final String label;
    public final int bearing;
    public final String timestamp;
    public final boolean altitude;
    public final int iconType;
    public final boolean recenter;
    public final boolean showAccuracy;

    public LocationUpdate(int source, int accuracy, Location location, String label, int bearing, String timestamp,
            boolean altitude, int iconType, boolean recenter, boolean showAccuracy) {
        this.source = source;
        this.accuracy = accuracy;
        this.location = location;
        this.label = label;
        this.bearing = bearing;
        this.timestamp = timestamp;
        this.altitude = altitude;
        this.iconType = iconType;
        this.recenter = recenter;
        this.showAccuracy = showAccuracy;
    }
}
