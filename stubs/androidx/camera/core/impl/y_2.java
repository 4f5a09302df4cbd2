// Stand-in for CameraX's CaptureConfig (y_2): a the surfaces, b the options, c the template type, e the capture
// callbacks, g the tags and h the earlier capture result a reprocessing request starts from.
// i, j and k are the rotation, JPEG quality and frame rate range options.
package androidx.camera.core.impl;

import android.util.Range;

import java.util.ArrayList;
import java.util.List;

import capture.Extractor;

public final class y_2 {
    public static final c_2 i = new c_2("camerax.core.captureConfig.rotation", Integer.class, null);
    public static final c_2 j = new c_2("camerax.core.captureConfig.jpegQuality", Integer.class, null);
    public static final c_2 k = new c_2("camerax.core.captureConfig.resolvedFrameRate", Range.class, null);

    public final List<f0_2> a = new ArrayList<>();
    public final w0_2 b;
    public final int c;
    public final List<CameraCaptureCallback> e = new ArrayList<>();
    public final n1_2 g = new n1_2();
    public Extractor h;

    public y_2(w0_2 b, int c) {
        this.b = b;
        this.c = c;
    }
}
