package webvtt;

import formats.MediaParseException;
import mediautil.ByteReader;
import text.Encodings;

public final class WebvttChecks {
    private WebvttChecks() {
    }

    /** The first line must be "WEBVTT", alone or followed by a space or tab and a comment. */
    public static void validateHeader(ByteReader reader) throws MediaParseException {
        int start = reader.getPosition();
        String line = reader.readLine(Encodings.standard);
        if (line == null || !line.startsWith("WEBVTT")
                || (line.length() > 6 && line.charAt(6) != ' ' && line.charAt(6) != '\t')) {
            reader.setPosition(start);
            throw new MediaParseException("Expected WEBVTT. Got " + line);
        }
    }
}
