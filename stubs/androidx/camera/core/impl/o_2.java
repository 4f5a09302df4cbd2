// Stand-in for CameraX's ReadableConfig (o_2): m = getConfig.
package androidx.camera.core.impl;

public interface o_2 {
    a0_2 m();
}
