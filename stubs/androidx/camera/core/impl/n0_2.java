// Stand-in for CameraX's ImageReaderProxy (n0_2): D = acquireLatestImage, b = acquireNextImage, C = getMaxImages,
// e = getImageFormat, k = getSurface, H = setOnImageAvailableListener, f = clearOnImageAvailableListener.
package androidx.camera.core.impl;

import android.view.Surface;

import java.util.concurrent.Executor;

import app.camera.image.CameraImage;

public interface n0_2 {
    CameraImage D();

    CameraImage b();

    int C();

    int e();

    Surface k();

    void H(m0_2 listener, Executor executor);

    void f();

    void close();

    int getHeight();

    int getWidth();
}
