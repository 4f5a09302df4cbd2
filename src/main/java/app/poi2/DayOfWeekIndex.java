/*
 * Lookup that turns a java.time.DayOfWeek into a small case number. It is filled once when the
 * class is initialized and read directly through the public static array.
 */
package app.poi2;

import java.time.DayOfWeek;

// Switch table mapping each DayOfWeek ordinal to a case number, Sunday first.
public abstract class DayOfWeekIndex {
    public static final int[] $SwitchMap$java$time$DayOfWeek = new int[DayOfWeek.values().length];

    static {
        // Each slot is set in its own try, so a NoSuchFieldError on one constant leaves only that
        // slot at 0; e.g. MONDAY has ordinal 0, so slot 0 gets 2.
        try {
            $SwitchMap$java$time$DayOfWeek[DayOfWeek.SUNDAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$java$time$DayOfWeek[DayOfWeek.MONDAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$java$time$DayOfWeek[DayOfWeek.TUESDAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$java$time$DayOfWeek[DayOfWeek.WEDNESDAY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$java$time$DayOfWeek[DayOfWeek.THURSDAY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$java$time$DayOfWeek[DayOfWeek.FRIDAY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$java$time$DayOfWeek[DayOfWeek.SATURDAY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
