// Plain stand-in for media3-exoplayer's internal AudioCapabilitiesReceiver, named by
// com/velbevik/view/AppBroadcastReceiver default kind, which the app never builds.
package q3;

import android.media.AudioDeviceInfo;

import androidx.media3.common.AudioAttributes;
import androidx.media3.exoplayer.audio.AudioCapabilities;

public class i {
    public AudioAttributes i;
    public AudioDeviceInfo h;
    public AudioCapabilities capabilities;

    /** Keeps the capabilities read from the latest HDMI audio plug broadcast. */
    public void a(AudioCapabilities newCapabilities) {
        capabilities = newCapabilities;
    }
}
