package webvtt;

import java.util.regex.Pattern;
import mediautil.ByteReader;

public final class StyleSheetReader {
    public static final Pattern voicePattern = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public static final Pattern fontSizePattern = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");

    public final StringBuilder builder = new StringBuilder();
    public final ByteReader buffer = new ByteReader();

    /** Skips whitespace and comments. */
    public static void skipBlank(ByteReader input) {
        boolean skipping = true;
        while (input.bytesLeft() > 0 && skipping) {
            char c = (char) input.getData()[input.getPosition()];
            if (c == '\t' || c == '\n' || c == '\f' || c == '\r' || c == ' ') {
                input.setPosition(input.getPosition() + 1);
            } else if (c == '/' && input.bytesLeft() >= 2 && input.getData()[input.getPosition() + 1] == '*') {
                int position = input.getPosition() + 2;
                int limit = input.getLimit();
                byte[] data = input.getData();
                while (position + 1 < limit && !(data[position] == '*' && data[position + 1] == '/')) {
                    position++;
                }
                input.setPosition(Math.min(limit, position + 2));
            } else {
                skipping = false;
            }
        }
    }

    /** The next identifier, a single punctuation character, or null at the end of input. */
    public static String nextToken(ByteReader input, StringBuilder builder) {
        skipBlank(input);
        if (input.bytesLeft() == 0) {
            return null;
        }
        String identifier = readIdentifier(input, builder);
        if (!"".equals(identifier)) {
            return identifier;
        }
        char c = (char) input.getData()[input.getPosition()];
        input.setPosition(input.getPosition() + 1);
        return "" + c;
    }

    public static String readIdentifier(ByteReader input, StringBuilder builder) {
        builder.setLength(0);
        int position = input.getPosition();
        int limit = input.getLimit();
        byte[] data = input.getData();
        while (position < limit) {
            char c = (char) data[position];
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '#' || c == '-' || c == '.' || c == '_') {
                builder.append(c);
                position++;
            } else {
                break;
            }
        }
        input.setPosition(position);
        return builder.toString();
    }
}
