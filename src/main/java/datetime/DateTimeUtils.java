package datetime;

import android.content.Context;

import java.time.OffsetDateTime;
import java.time.temporal.TemporalAccessor;

/** Date conversions for the database, which stores dates as epoch seconds, and date-range text. */
public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    public static long toEpochSeconds(TemporalAccessor temporal) {
        return app.util3.AppUtils.toEpochSeconds(temporal);
    }

    public static long toTimestamp(TemporalAccessor temporal) {
        return app.util3.AppUtils.toEpochSeconds(temporal);
    }

    public static OffsetDateTime toOffsetDateTime(Object input, String zoneId) {
        return app.util3.AppUtils.toOffsetDateTime2(input, zoneId);
    }

    public static String formatDateTime(OffsetDateTime start, OffsetDateTime end, boolean showTime, Context context) {
        return util.AppUtils.formatDateTime(start, end, showTime, context);
    }
}
