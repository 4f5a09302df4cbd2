package codec;

import androidx.media3.common.Format;

/**
 * Decoder lookup helpers.
 */
public final class CodecUtil {

    private CodecUtil() {
    }

    /**
     * The MIME type of a decoder that can also play the format, or null: E-AC3-JOC plays on E-AC3,
     * MV-HEVC on HEVC, and Dolby Vision on the codec its profile is built on.
     */
    public static String getAlternativeMimeType(Format format) {
        String mimeType = format.sampleMimeType;
        if ("audio/eac3-joc".equals(mimeType)) {
            return "audio/eac3";
        }
        if ("video/mv-hevc".equals(mimeType)) {
            return "video/hevc";
        }
        if ("video/dolby-vision".equals(mimeType) && format.codecs != null) {
            String codecs = format.codecs;
            if (codecs.startsWith("dvhe") || codecs.startsWith("dvh1")) {
                return "video/hevc";
            }
            if (codecs.startsWith("dvav") || codecs.startsWith("dva1")) {
                return "video/avc";
            }
            if (codecs.startsWith("dav1")) {
                return "video/av01";
            }
        }
        return null;
    }
}
