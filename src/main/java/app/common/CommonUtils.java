package app.common;

import android.content.Context;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.Locale;

/**
 * The string, JSON and date helpers of app.util5.AppUtils together with the date, locale and
 * toast helpers of app.util3.AppUtils, under one name.
 */
public abstract class CommonUtils extends app.util5.AppUtils {

    public static long currentEpochSeconds() {
        return app.util3.AppUtils.currentEpochSeconds();
    }

    public static Duration durationFromNow(OffsetDateTime dateTime) {
        return app.util3.AppUtils.durationFromNow(dateTime);
    }

    public static OffsetDateTime truncateOffsetToDay(OffsetDateTime dateTime) {
        return app.util3.AppUtils.truncateOffsetToDay(dateTime);
    }

    public static Locale getLocaleForLanguage(String langCode) {
        return app.util3.AppUtils.getLocaleForLanguage(langCode);
    }

    public static Locale toLocale(String langCode) {
        return app.util3.AppUtils.toLocale(langCode);
    }

    public static OffsetDateTime toOffsetDateTime(Object input, String zoneId) {
        return app.util3.AppUtils.toOffsetDateTime2(input, zoneId);
    }

    public static LocalDateTime nowLocalDateTime() {
        return LocalDateTime.now();
    }

    /** True when target lies between start and end, both ends included. */
    public static boolean isInRange(LocalDateTime target, LocalDateTime start, LocalDateTime end) {
        return app.util3.AppUtils.isBetweenInclusive(target, start, end);
    }

    public static OffsetDateTime maxOf(OffsetDateTime a, OffsetDateTime b) {
        return app.util3.AppUtils.maxOffsetDateTime(a, b);
    }

    public static void showToastRes(int idString, Context context, int duration) {
        app.util3.AppUtils.showToastRes(idString, context, duration);
    }
}
