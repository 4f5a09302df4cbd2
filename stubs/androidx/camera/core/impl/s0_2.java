// Stand-in for CameraX's MutableConfig (s0_2): o = insertOption.
package androidx.camera.core.impl;

public interface s0_2 extends a0_2 {
    void o(c_2 option, Object value);
}
