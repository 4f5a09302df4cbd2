// Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener (m0_2): c = onImageAvailable.
package androidx.camera.core.impl;

public interface m0_2 {
    void c(n0_2 imageReader);
}
