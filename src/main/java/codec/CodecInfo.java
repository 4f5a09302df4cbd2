package codec;

import android.media.MediaCodecInfo.CodecCapabilities;

import androidx.media3.common.Format;

/**
 * A decoder of the device: the MIME type it decodes and its capabilities.
 */
public final class CodecInfo {
    public final String mimeType;
    public final CodecCapabilities capabilities;
    public final boolean secure;

    public CodecInfo(String mimeType, CodecCapabilities capabilities, boolean secure) {
        this.mimeType = mimeType;
        this.capabilities = capabilities;
        this.secure = secure;
    }

    /**
     * Whether the decoder can play the format: a secure format needs a secure decoder, and a known
     * video size must be within the decoder's supported sizes.
     */
    public boolean isFormatSupported(Format format, boolean requireSecure) {
        if (requireSecure && !secure) {
            return false;
        }
        if (capabilities == null || format.width <= 0 || format.height <= 0) {
            return true;
        }
        CodecCapabilities caps = capabilities;
        android.media.MediaCodecInfo.VideoCapabilities video = caps.getVideoCapabilities();
        return video == null || video.isSizeSupported(format.width, format.height);
    }
}
