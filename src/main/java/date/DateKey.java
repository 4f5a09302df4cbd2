/*
 * Wraps a LocalDate as a key whose equality and hash depend only on the date. index is mutable
 * extra data, and two equal keys may hold different values in it.
 */
package date;

import java.time.LocalDate;
import java.util.Objects;

public final class DateKey {
    public final LocalDate date;
    public int index;

    public DateKey(final LocalDate date) {
        this.date = date;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result;
        // Only exact DateKey instances can match. Two null dates are equal, and isEqual compares
        // the calendar dates.
        if (obj != null && DateKey.class == obj.getClass()) {
            DateKey that = (DateKey) obj;
            LocalDate date = this.date;
            LocalDate thatLocalDate = that.date;
            if (date == null) {
                result = thatLocalDate == null ? true : false;
            } else result = thatLocalDate != null ? date.isEqual(thatLocalDate) : false;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{date});
    }
}
