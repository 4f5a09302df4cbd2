// Stand-in for CameraX's ImageProxy as the capture queue's close listener receives it: plain marker, no camera.
package capture;

public interface Frame {
}
