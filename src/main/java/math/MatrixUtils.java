package math;

/** The viewing direction read from the AR scene's orientation matrix, in degrees. */
public final class MatrixUtils {
    public static volatile float azimuth;
    public static volatile float pitch;

    private MatrixUtils() {
    }

    /** Reads azimuth (0-360, clockwise from north) and pitch from the camera's forward axis. */
    public static void publishOrientation(Matrix3 orientation) {
        float[] m = orientation.values;
        // The camera looks along -Z; the scene's axes are east, up and minus north.
        float east = -m[2];
        float up = -m[5];
        float north = m[8];
        azimuth = (float) ((Math.toDegrees(Math.atan2(east, north)) + 360.0d) % 360.0d);
        pitch = (float) Math.toDegrees(Math.atan2(up, Math.sqrt(east * east + north * north)));
    }
}
