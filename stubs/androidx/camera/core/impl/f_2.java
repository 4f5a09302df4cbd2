// Stand-in for CameraX's StreamSpec constants (f_2): e is FRAME_RATE_RANGE_UNSPECIFIED.
package androidx.camera.core.impl;

import android.util.Range;

public final class f_2 {
    public static final Range<Integer> e = new Range<>(0, 0);
}
