// Stand-in for CameraX's ImmediateSurface (o0_2): a deferrable surface whose surface e is known at once.
package androidx.camera.core.impl;

import android.view.Surface;

public class o0_2 extends f0_2 {
    public final Surface e;

    public o0_2(Surface e) {
        this.e = e;
    }
}
