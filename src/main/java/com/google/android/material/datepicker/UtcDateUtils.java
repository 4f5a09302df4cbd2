package com.google.android.material.datepicker;

import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;

import java.util.Calendar;
import java.util.Locale;

/**
 * UTC date helpers of the date picker: f = today at UTC midnight, g = a UTC copy of a calendar,
 * b = a skeleton-based format in UTC.
 */
public final class UtcDateUtils {

    private UtcDateUtils() {
    }

    public static Calendar f() {
        return UtcDates.getTodayCalendar();
    }

    public static Calendar g(Calendar calendar) {
        return UtcDates.getUtcCalendarOf(calendar);
    }

    public static DateFormat b(String skeleton, Locale locale) {
        DateFormat format = DateFormat.getInstanceForSkeleton(skeleton, locale);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
        return format;
    }
}
