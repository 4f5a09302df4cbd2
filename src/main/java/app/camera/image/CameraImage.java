package app.camera.image;

/** An image taken from a camera image reader. */
public interface CameraImage {
}
