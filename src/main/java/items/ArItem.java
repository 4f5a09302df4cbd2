package items;

import android.location.Location;

import app.overlay.shape.TransformedShape;

import math.Matrix4;

/**
 * A marker of the AR scene: a place at a geographic position, drawn as its shape where its
 * transform projects its position. Children follow their parent's position.
 */
public class ArItem {
    public boolean enabled = true;
    public boolean clickable = true;
    public Matrix4 transform;
    public Matrix4 parent;
    public TransformedShape shape;
    /** Scene position in metres from the user: east, height, minus north. */
    public float[] position = new float[3];
    public float elevation;
    public double latitude;
    public double longitude;

    /** Places the item relative to the user's new location. */
    public void setLocation(Location location) {
        float[] results = new float[2];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, results);
        double bearing = Math.toRadians(results[1]);
        position[0] = (float) (results[0] * Math.sin(bearing));
        position[1] = elevation;
        position[2] = (float) (-results[0] * Math.cos(bearing));
    }
}
