// Stand-in for CameraX's CaptureConfig.Builder (x_2): a the surfaces, b the options, c the template type,
// e the capture callbacks, g the tags; a = addAllCameraCaptureCallbacks, c = addImplementationOptions, d = build.
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class x_2 {
    public final Set<f0_2> a = new LinkedHashSet<>();
    public final t0_2 b = t0_2.j();
    public int c = -1;
    public final List<CameraCaptureCallback> e = new ArrayList<>();
    public final n1_2 g = new n1_2();

    public void a(Collection<CameraCaptureCallback> callbacks) {
        for (CameraCaptureCallback callback : callbacks) {
            if (!e.contains(callback)) {
                e.add(callback);
            }
        }
    }

    public void c(a0_2 options) {
        for (c_2 option : options.e()) {
            b.o(option, options.d(option));
        }
    }

    public y_2 d() {
        y_2 config = new y_2(w0_2.i(b), c);
        config.a.addAll(a);
        config.e.addAll(e);
        config.g.a.putAll(g.a);
        return config;
    }
}
