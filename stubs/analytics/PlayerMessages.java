// Plain stand-in for media3's DefaultAnalyticsCollector internals (its event times are private), named by
// app/media/TaggedDelegate (onEvent) and androidx/camera/core/impl/MultiTypeRunnable (kinds 22, 23), which the app never builds.
package analytics;

import android.util.SparseArray;

public class PlayerMessages {
    public final SparseArray eventTimes = new SparseArray();
    public androidx.media3.common.Player player;
    public PeriodQueue queue;

    /** A DRM session error of a period (onDrmSessionManagerError). */
    public void reportError(int windowIndex, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
    }
}
