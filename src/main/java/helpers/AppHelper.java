package helpers;

import android.content.Context;
import android.view.View;
import common.CommonUtils;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;

public final class AppHelper {
    private AppHelper() {
    }

    public static void showMessage(View anchor, int resId) {
        if (anchor != null) {
            CommonUtils.showSnackbarRes(anchor, resId);
        }
    }

    public static long toEpochSeconds(ZonedDateTime dateTime) {
        return dateTime.toEpochSecond();
    }

    public static Duration durationBetween(LocalDateTime start, LocalDateTime end) {
        return Duration.between(start, end);
    }

    /** The start of the day after the given moment. */
    public static LocalDateTime nextDayBoundary(LocalDateTime time) {
        return time.toLocalDate().plusDays(1).atStartOfDay();
    }

    /** The application context, which errors are reported against. */
    public static Object errorReporter(Context context) {
        return context == null ? null : context.getApplicationContext();
    }
}
