package app.media;

import android.media.MediaCodecInfo;

/** The device's media codecs, as the codec selection reads them. */
public interface CodecListSource {
    int getCodecCount();

    MediaCodecInfo getCodecInfoAt(int index);

    /** Whether secure decoders are listed on their own rather than as a feature of the plain ones. */
    boolean hasExplicitSecureDecoders();

    boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities);

    boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities);
}
