/*
 * IntPredicate telling whether a fixed date falls inside the span from ranges[i] to the moment
 * AppUtils.endOfDay returns for it. Both ends are included, so a date equal to ranges[i] or to
 * that end tests true.
 */
package app.text;

import java.time.LocalDateTime;
import java.util.function.IntPredicate;

import app.util3.AppUtils;

public final class DateRangeMatcher implements IntPredicate {
    public final LocalDateTime date;
    public final LocalDateTime[] ranges;

    public DateRangeMatcher(LocalDateTime date, LocalDateTime[] ranges) {
        this.date = date;
        this.ranges = ranges;
    }

    @Override
    public boolean test(int i) {
        LocalDateTime a = ranges[i];
        LocalDateTime b = AppUtils.endOfDay(a);

        return date.isEqual(a) || date.isEqual(b) || (date.isAfter(a) && date.isBefore(b));
    }
}
