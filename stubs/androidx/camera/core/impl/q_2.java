// Stand-in for CameraX's CameraControlInternal (q_2): U = addInteropConfig, V = getSensorRect, W = setFlashMode,
// X = addZslConfig, Y = getInteropConfig, a0 = clearInteropConfig.
package androidx.camera.core.impl;

import android.graphics.Rect;

public interface q_2 {
    void U(a0_2 config);

    Rect V();

    void W(int flashMode);

    void X(e1_2 builder);

    a0_2 Y();

    void a0();
}
