/*
 * Shared constants: two second counts that each equal 3600, which is sixty minutes in seconds, and
 * a one-character marker string.
 */
package app.util5;

import java.util.concurrent.TimeUnit;

public abstract class TimeConstants {
    public static final int SECONDS_PER_MINUTE = (int) TimeUnit.MINUTES.toSeconds ( 60 );
    public static final int REFRESH_INTERVAL_SECONDS = (int) TimeUnit.MINUTES.toSeconds ( 60 );

    /** Single character string U+1003 */
    public static final String       UNICODE_MARKER     = String.valueOf((char) Integer.parseInt ( "1003", 16 ) );
}
