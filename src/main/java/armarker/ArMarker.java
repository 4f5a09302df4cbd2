package armarker;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;

import app.poi2.Poi;

/** A point of interest shown in the AR scene: its title, place, icon and distance from the user. */
public class ArMarker {
    public final String title;
    public final double latitude;
    public final double longitude;
    public final Bitmap icon;
    public final Typeface typeface;
    public Poi poi;
    /** Meters from the last location given to updateDistance. */
    public float distance;

    public ArMarker(String title, double latitude, double longitude, Bitmap icon, Typeface typeface) {
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.icon = icon;
        this.typeface = typeface;
    }

    public void updateDistance(Location location) {
        float[] result = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, result);
        distance = result[0];
    }
}
