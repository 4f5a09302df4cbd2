/*
 * Builds a lookup table from java.time DayOfWeek ordinals to day numbers counted from Sunday as 1
 * through Saturday as 7. The table is filled once when the class loads and is read through the
 * public array.
 */
package app.poi2;

import java.time.DayOfWeek;

public abstract class DayOfWeekMapping {
    // Indexed by DayOfWeek.ordinal(); Sunday is 1, Saturday is 7
    public static final int[] DAY_NUMBERS = new int[DayOfWeek.values().length];

    static {
        // Each assignment sits in its own try, so a constant that is absent at run time leaves its
        // slot at 0 instead of failing class initialization.
        try {
            DAY_NUMBERS[DayOfWeek.SUNDAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            DAY_NUMBERS[DayOfWeek.MONDAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            DAY_NUMBERS[DayOfWeek.TUESDAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            DAY_NUMBERS[DayOfWeek.WEDNESDAY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            DAY_NUMBERS[DayOfWeek.THURSDAY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            DAY_NUMBERS[DayOfWeek.FRIDAY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            DAY_NUMBERS[DayOfWeek.SATURDAY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }

}
