// Plain stand-in for camera-core's internal SurfaceEdge, named by app/itinerary/dialogs/BackgroundTask (applyRotation),
// which the app never builds.
package surface;

public interface SurfaceOutput {
    void updateTransformation(int rotationDegrees, int mirroring);
}
