// Plain stand-in for camera-core's internal SurfaceRequest.TransformationInfoListener, named by app/itinerary/dialogs/BackgroundTask
// (applyRotation), which the app never builds.
package camera;

public interface TransformationListener {
    void applyRotation(TransformationInfo info);
}
