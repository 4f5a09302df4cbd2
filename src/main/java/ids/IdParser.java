package ids;

import app.util5.AppUtils;

public final class IdParser {
    private IdParser() {
    }

    /** The numeric trip id a trip key holds, or -1 when the key is blank or not a number. */
    public static int parseTripId(String tripKey) {
        return AppUtils.parseIntOr(-1, tripKey);
    }
}
