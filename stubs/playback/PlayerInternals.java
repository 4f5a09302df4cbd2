// Plain stand-in for media3-exoplayer's internal MediaPeriodQueue holding the analytics collector, named by
// androidx/camera/core/impl/MultiTypeRunnable (kind 22), which the app never builds.
package playback;

import analytics.PlayerMessages;

public class PlayerInternals {
    public PlayerMessages messages;
}
