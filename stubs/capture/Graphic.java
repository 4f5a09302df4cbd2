// Stand-in for CameraX's internal ForwardingImageProxy.OnImageCloseListener, named by app/camera/CameraSession.
package capture;

public interface Graphic {
    void onFrame(Frame frame);
}
