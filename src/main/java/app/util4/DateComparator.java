/*
 * Orders Date values ascending with nulls first: two nulls are equal, compare(null, d) is -1 and
 * compare(d, null) is 1.
 */
package app.util4;

import java.util.Comparator;
import java.util.Date;

public final class DateComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Date date1 = (Date) o1;
        Date date2 = (Date) o2;

        if (date1 == null && date2 == null) {
            return 0;
        }

        if (date2 == null) {
            return 1;
        }

        if (date1 == null) {
            return -1;
        }

        return date1.compareTo(date2);
    }
}
