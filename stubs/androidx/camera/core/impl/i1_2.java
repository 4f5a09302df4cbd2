// Stand-in for CameraX's SessionConfig (i1_2): a the outputs, b the device state callbacks, c the session
// state callbacks, d the single capture callbacks, e the error listeners, f the repeating capture config,
// g the input configuration.
package androidx.camera.core.impl;

import android.hardware.camera2.params.InputConfiguration;

import java.util.List;

public final class i1_2 {
    public final List<e_2> a;
    public final List<Object> b;
    public final List<Object> c;
    public final List<Object> d;
    public final List<Object> e;
    public final y_2 f;
    public final InputConfiguration g;

    public i1_2(List<e_2> a, List<Object> b, List<Object> c, List<Object> d, List<Object> e, y_2 f, InputConfiguration g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
