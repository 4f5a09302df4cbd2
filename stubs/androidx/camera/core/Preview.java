// Stand-in for CameraX's Preview.SurfaceProvider.
package androidx.camera.core;

public class Preview {
    public interface SurfaceProvider {
        void onSurfaceRequested(Object request);
    }
}
