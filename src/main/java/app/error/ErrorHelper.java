package app.error;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alivetravel.app.R;

import app.database2.TravelDataHelper;
import app.net.http.HttpResult;
import app.util5.AppUtils;
import common.CommonUtils;
import dialogs.Dialogs;

/**
 * Shows the alerts for failed requests and answers whether the device is online.
 */
public final class ErrorHelper {
    private ErrorHelper() {
    }

    public static boolean hasInternetConnection(Context context) {
        return context != null && CommonUtils.hasInternetConnection(context);
    }

    /** The generic error text, followed by the server's error code when there is one. */
    public static void showErrorMessage(String errorCode, Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        String message = TravelDataHelper.defaultErrorMessage(context);
        if (!AppUtils.isBlank(errorCode)) {
            message = message + " (" + errorCode + ")";
        }
        Dialogs.showAlert(context.getString(R.string.An_error_has_occurred), message, fragment.getActivity());
    }

    public static void showAccessDenied(Activity activity) {
        if (activity == null) {
            return;
        }
        Dialogs.showAlert(activity.getString(R.string.Access_Required), TravelDataHelper.defaultErrorMessage(activity), activity);
    }

    /** The "message" of the result's JSON body, else fallback, else the generic error text. */
    public static void showHttpError(HttpResult result, String fallback, Activity activity) {
        if (activity == null) {
            return;
        }
        String message = null;
        if (result != null && result.body instanceof String) {
            message = AppUtils.parseJsonOrEmpty((String) result.body).optString("message");
        }
        if (AppUtils.isBlank(message)) {
            message = AppUtils.isBlank(fallback) ? TravelDataHelper.defaultErrorMessage(activity) : fallback;
        }
        Dialogs.showAlert(activity.getString(R.string.An_error_has_occurred), message, activity);
    }
}
