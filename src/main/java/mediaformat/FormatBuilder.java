package mediaformat;

import androidx.media3.common.Format;

import java.util.List;

/** The fields of a track format, set one by one and built into a format. */
public final class FormatBuilder {
    public String mimeType;
    public String language;
    public int accessibilityChannel = Format.NO_VALUE;
    public List<byte[]> initializationData;

    public Format build() {
        return new Format.Builder()
                .setSampleMimeType(mimeType)
                .setLanguage(language)
                .setAccessibilityChannel(accessibilityChannel)
                .setInitializationData(initializationData)
                .build();
    }
}
