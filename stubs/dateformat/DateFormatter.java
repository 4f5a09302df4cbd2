// Stand-in for sqlite-jdbc's internal FastDateFormat and its format cache (the driver is not on the class path): plain, the app never builds one.
package dateformat;

import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {
    public static final Cache cache = new Cache();

    public final DatePrinter printer;

    public DateFormatter(String pattern, TimeZone timeZone) {
        this.printer = new DatePrinter(pattern, timeZone, Locale.getDefault());
    }

    public static final class Cache {
        public Object getInstance(String pattern, TimeZone timeZone) {
            return new DateFormatter(pattern, timeZone);
        }
    }
}
