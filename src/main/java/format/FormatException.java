package format;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;

/** A malformed media container, as media3's ParserException for a container. */
public final class FormatException extends ParserException {
    public FormatException(String message, Throwable cause) {
        super(message, cause, true, C.DATA_TYPE_MEDIA);
    }

    public static FormatException create(Throwable cause, String message) {
        return new FormatException(message, cause);
    }
}
