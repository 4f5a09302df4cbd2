package textcodec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The character sets of the text fields the media parsers read. */
public final class Encodings {
    /** The three letter language code of a caption service. */
    public static final Charset CAPTION_LANGUAGE = StandardCharsets.UTF_8;

    private Encodings() {
    }
}
