// Stand-in for CameraX's ImageReaderProxy (b = acquireLatestImage, typed by the caller).
package androidx.camera.core.impl;

public interface ImageReaderProxy {
    interface OnImageAvailableListener {
        void onImageAvailable(ImageReaderProxy imageReader);
    }

    <T> T b();
}
