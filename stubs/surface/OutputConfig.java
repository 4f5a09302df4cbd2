// Plain stand-in for camera-core's internal SurfaceProcessorNode.OutConfig, named by app/itinerary/dialogs/BackgroundTask
// (applyRotation), which the app never builds.
package surface;

public class OutputConfig {
    public int rotationDegrees;
    public boolean mirrored;
}
