// Stand-in for sqlite-jdbc's internal FastDatePrinter (the driver is not on the class path): plain, the app never builds one.
package dateformat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DatePrinter {
    public final String pattern;
    public final TimeZone timeZone;
    public final Locale locale;
    public final int maxLengthEstimate;

    public DatePrinter(String pattern, TimeZone timeZone, Locale locale) {
        this.pattern = pattern;
        this.timeZone = timeZone;
        this.locale = locale;
        this.maxLengthEstimate = pattern.length() + 8;
    }

    public StringBuffer format(Calendar calendar, StringBuffer buf) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(timeZone);
        return buf.append(format.format(calendar.getTime()));
    }
}
