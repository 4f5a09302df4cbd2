// Stand-in for media3 PlayerView's private SurfaceSyncGroupCompatV34 (i0_2): a holds the surface sync group of the
// last surface change.
package androidx.media3.ui;

import android.window.SurfaceSyncGroup;

public final class i0_2 {
    public SurfaceSyncGroup a;
}
