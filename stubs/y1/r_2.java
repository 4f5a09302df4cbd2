// Stand-in for media3's private MediaCodecUtil.MediaCodecListCompat (b = getCodecInfoAt, i = getCodecCount,
// l = secureDecodersExplicit, g = isFeatureSupported, h = isFeatureRequired), named by app/login/session/LocationRequestCallback.
package y1;

import android.media.MediaCodecInfo;

public interface r_2 {
    MediaCodecInfo b(int index);

    int i();

    boolean l();

    boolean g(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

    boolean h(String feature, MediaCodecInfo.CodecCapabilities capabilities);
}
