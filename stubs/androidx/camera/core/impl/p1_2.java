// Stand-in for CameraX's UseCaseConfig.Builder (p1_2): a = getMutableConfig, b = getUseCaseConfig.
package androidx.camera.core.impl;

public interface p1_2 {
    s0_2 a();

    q1_2 b();
}
