package common;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalAccessor;

/** The shared static helpers under their common name; each forwards to the app utilities that hold it. */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isBlank(String str) {
        return app.util5.AppUtils.isBlank(str);
    }

    public static String stringOrDefault(String text, String defaultValue) {
        return app.util5.AppUtils.stringOrDefault(text, defaultValue);
    }

    public static boolean isValidEmail(String email) {
        return app.util5.AppUtils.isValidEmail(email);
    }

    public static boolean isValidHttpUrl(String url) {
        return app.util5.AppUtils.isValidHttpUrl(url);
    }

    public static Uri getFileUri(Context context, File file) {
        return app.util5.AppUtils.getFileUri(context, file);
    }

    public static boolean saveStream(InputStream inputStream, String path) {
        return app.util5.AppUtils.saveStream(inputStream, path);
    }

    public static float dpToPx(int dp, DisplayMetrics displayMetrics) {
        return app.util5.AppUtils.dpToPx(dp, displayMetrics);
    }

    public static boolean hasInternetConnection(Context context) {
        return app.util3.AppUtils.hasInternetConnection(context);
    }

    public static long toEpochMillis(TemporalAccessor temporal) {
        return app.util3.AppUtils.toEpochMillis(temporal);
    }

    public static long todayMillis() {
        return com.google.android.material.datepicker.MaterialDatePicker.todayInUtcMilliseconds();
    }

    public static OffsetDateTime truncateOffsetToDay(OffsetDateTime dateTime) {
        return app.util3.AppUtils.truncateOffsetToDay(dateTime);
    }

    public static Duration safeDuration(Temporal start, Temporal end) {
        return app.util3.AppUtils.safeDuration(start, end);
    }

    public static Duration durationFromNow(OffsetDateTime dateTime) {
        return app.util3.AppUtils.durationFromNow(dateTime);
    }

    public static Duration durationBetweenEpochs(long epoch1, long epoch2) {
        return app.util3.AppUtils.durationBetweenEpochs(epoch1, epoch2);
    }

    public static long currentEpochSeconds() {
        return app.util3.AppUtils.currentEpochSeconds();
    }

    public static int findDateIndex(LocalDateTime targetDate, LocalDateTime[] dates) {
        return app.util3.AppUtils.findDateIndex(targetDate, dates);
    }

    public static int dayIndexOf(LocalDateTime moment, LocalDateTime[] timestamps) {
        return app.util3.AppUtils.dayIndexOf(moment, timestamps);
    }

    public static void showToastRes(int idString, Context context, int duration) {
        app.util3.AppUtils.showToastRes(idString, context, duration);
    }

    public static void showToast(Context context, int duration, String string) {
        app.util3.AppUtils.showToast(context, duration, string);
    }

    public static void showSnackbarRes(View modalView, int idString) {
        app.util3.AppUtils.showSnackbarRes(modalView, idString);
    }

    public static void showSnackbar(View modalView, String string) {
        app.util3.AppUtils.showSnackbar(modalView, string);
    }
}
