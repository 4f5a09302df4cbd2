package app.diffitem;

/**
 * Reads the calendar provider's RFC 2445 durations ("P3600S", "PT1H30M", "P2D", "-P1W").
 */
public final class DurationParser {

    private DurationParser() {
    }

    /** The duration in seconds; throws IllegalArgumentException when the text is not a duration. */
    public static long parse(String duration) {
        String text = duration.trim();
        int index = 0;
        int sign = 1;
        if (index < text.length() && (text.charAt(index) == '+' || text.charAt(index) == '-')) {
            sign = text.charAt(index) == '-' ? -1 : 1;
            index++;
        }
        if (index >= text.length() || Character.toUpperCase(text.charAt(index)) != 'P') {
            throw new IllegalArgumentException("Invalid duration: " + duration);
        }
        index++;
        long seconds = 0;
        long number = -1;
        for (; index < text.length(); index++) {
            char c = Character.toUpperCase(text.charAt(index));
            if (c >= '0' && c <= '9') {
                number = (number < 0 ? 0 : number * 10) + (c - '0');
                continue;
            }
            if (c == 'T') {
                continue;
            }
            if (number < 0) {
                throw new IllegalArgumentException("Invalid duration: " + duration);
            }
            switch (c) {
                case 'W':
                    seconds += number * 7 * 24 * 3600;
                    break;
                case 'D':
                    seconds += number * 24 * 3600;
                    break;
                case 'H':
                    seconds += number * 3600;
                    break;
                case 'M':
                    seconds += number * 60;
                    break;
                case 'S':
                    seconds += number;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid duration: " + duration);
            }
            number = -1;
        }
        if (number >= 0) {
            throw new IllegalArgumentException("Invalid duration: " + duration);
        }
        return sign * seconds;
    }
}
