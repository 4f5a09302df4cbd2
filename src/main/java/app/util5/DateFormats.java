/*
 * Shared formatters in ImageUrls.locale. Because the Z is a quoted literal, no real offset is
 * printed; newGmtDateTimeFormatter adds the UTC zone.
 */
package app.util5;

import app.config.ImageUrls;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public abstract class DateFormats {

    public static final DateTimeFormatter dateTimeFormatter = newDateTimeFormatter();
    public static DateTimeFormatter newDateTimeFormatter() {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", ImageUrls.locale);
    }

    /** The same pattern, read and written in UTC. */
    public static DateTimeFormatter newGmtDateTimeFormatter() {
        return newDateTimeFormatter().withZone(ZoneOffset.UTC);
    }

    public static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", ImageUrls.locale);
}
