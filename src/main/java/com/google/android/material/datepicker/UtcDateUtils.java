package com.google.android.material.datepicker;

import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;

import java.util.Calendar;
import java.util.Locale;

/**
 * UTC date helpers of the date picker: today at UTC midnight, a UTC copy of a calendar, and a
 * skeleton-based format in UTC.
 */
public final class UtcDateUtils {

    private UtcDateUtils() {
    }

    public static Calendar getTodayCalendar() {
        return UtcDates.getTodayCalendar();
    }

    public static Calendar getUtcCalendarOf(Calendar calendar) {
        return UtcDates.getUtcCalendarOf(calendar);
    }

    public static DateFormat getSkeletonFormat(String skeleton, Locale locale) {
        DateFormat format = DateFormat.getInstanceForSkeleton(skeleton, locale);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
        return format;
    }
}
