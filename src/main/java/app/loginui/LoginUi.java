package app.loginui;

import android.app.Activity;
import android.widget.Toast;

import com.alivetravel.app.R;

import app.net.http.HttpResult;
import app.util3.AppUtils;
import dialogs.Dialogs;

/** Messages of the single sign-on login screen. */
public final class LoginUi {

    private LoginUi() {
    }

    /** The account signs in with a password: the user is asked for it. */
    public static void onPasswordRequired(Activity activity) {
        AppUtils.showToastRes(R.string.Your_password, activity, Toast.LENGTH_SHORT);
    }

    /** No trip is found for the email: the alert names it, with the status of the result. */
    public static void showLoginError(HttpResult result, String email, Activity activity) {
        if (activity == null) {
            return;
        }
        String message = activity.getString(
                R.string.We_are_unable_to_find_a_trip_against_your_email_address__STRING___please_contact_your_specialist__,
                email == null ? "" : email);
        if (result != null) {
            message = message + "\n(" + result.statusCode + ")";
        }
        Dialogs.showAlert(activity.getString(R.string.Authentication_failed), message, activity);
    }
}
