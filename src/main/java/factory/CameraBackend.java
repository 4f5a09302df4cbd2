package factory;

/** The initialised camera backend of the process; its coordinator tracks the camera operating mode. */
public final class CameraBackend {
    public Object coordinator;
}
