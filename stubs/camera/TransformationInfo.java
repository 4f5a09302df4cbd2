// Plain stand-in for camera-core's internal SurfaceRequest.TransformationInfo, named by app/itinerary/dialogs/BackgroundTask
// (applyRotation), which the app never builds.
package camera;

public class TransformationInfo {
    public int rotationDegrees;
}
