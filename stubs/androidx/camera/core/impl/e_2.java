// Stand-in for CameraX's SessionConfig.OutputConfig (e_2): a the surface, b the surfaces shared with it.
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    public final f0_2 a;
    public final List<f0_2> b = new ArrayList<>();

    public e_2(f0_2 a) {
        this.a = a;
    }
}
