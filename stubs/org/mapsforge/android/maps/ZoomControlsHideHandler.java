// Stand-in for mapsforge 0.3's ZoomControlsHideHandler: a handler holding the two zoom buttons (b, c);
// androidx/camera/core/impl/MultiTypeRunnable reads the same name as a plain holder.
package org.mapsforge.android.maps;

import android.os.Handler;
import android.os.Looper;

public class ZoomControlsHideHandler extends Handler {
    public Object b;
    public Object c;

    public ZoomControlsHideHandler(Object b, Object c) {
        super(Looper.getMainLooper());
        this.b = b;
        this.c = c;
    }
}
