// Stand-in for CameraX's SessionConfig.BaseBuilder (d1_2): a the outputs, b the capture config builder,
// c the device state callbacks, d the session state callbacks, e the error listeners, f the single
// capture callbacks, g the input configuration.
package androidx.camera.core.impl;

import android.hardware.camera2.params.InputConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class d1_2 {
    public final Set<e_2> a = new LinkedHashSet<>();
    public final x_2 b = new x_2();
    public final List<Object> c = new ArrayList<>();
    public final List<Object> d = new ArrayList<>();
    public final List<Object> e = new ArrayList<>();
    public final List<Object> f = new ArrayList<>();
    public InputConfiguration g;
}
