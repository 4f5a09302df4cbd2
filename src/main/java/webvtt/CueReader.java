package webvtt;

import android.text.TextUtils;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import mediautil.ByteReader;
import text.Encodings;

public final class CueReader {
    /** A timing line such as "00:01.000 --> 00:04.000 align:start". */
    public static final Pattern headerPattern = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");

    private CueReader() {
    }

    /** Reads the text lines of a cue whose timing line matched; null when a timestamp is malformed. */
    public static CueEntry parseCue(String id, Matcher timing, ByteReader input, List<CueStyle> styles) {
        long start;
        long end;
        try {
            start = parseTimestampUs(timing.group(1));
            end = parseTimestampUs(timing.group(2));
        } catch (NumberFormatException e) {
            return null;
        }
        String settings = timing.group(3) == null ? "" : timing.group(3).trim();
        StringBuilder text = new StringBuilder();
        String line = input.readLine(Encodings.standard);
        while (!TextUtils.isEmpty(line)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line.trim());
            line = input.readLine(Encodings.standard);
        }
        return new CueEntry(id, start, end, settings, text.toString());
    }

    /** "hh:mm:ss.ttt" or "mm:ss.ttt" in microseconds. */
    public static long parseTimestampUs(String timestamp) {
        long value = 0;
        String[] parts = timestamp.split("\\.", 2);
        for (String group : parts[0].split(":")) {
            value = value * 60 + Long.parseLong(group);
        }
        value *= 1000;
        if (parts.length == 2) {
            value += Long.parseLong(parts[1]);
        }
        return value * 1000;
    }
}
