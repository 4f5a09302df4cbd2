// Stand-in for CameraX's MutableOptionsBundle (t0_2): j = create().
package androidx.camera.core.impl;

import java.util.LinkedHashMap;

public class t0_2 extends w0_2 implements s0_2 {
    public t0_2(LinkedHashMap<c_2, Object> options) {
        super(options);
    }

    public static t0_2 j() {
        return new t0_2(new LinkedHashMap<>());
    }

    @Override
    public void o(c_2 option, Object value) {
        a.put(option, value);
    }
}
