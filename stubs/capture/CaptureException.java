// Stand-in for CameraX's ImageCaptureException, named by app/camera (the capture queue): plain exception.
package capture;

public class CaptureException extends Exception {
    public CaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
