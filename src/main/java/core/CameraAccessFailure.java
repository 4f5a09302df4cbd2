package core;

public class CameraAccessFailure extends Exception {
    public CameraAccessFailure(String message) {
        super(message);
    }

    public CameraAccessFailure(Throwable cause) {
        super(cause);
    }
}
