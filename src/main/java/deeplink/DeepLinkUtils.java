/*
 * Inspects how the activity was launched and what a deep-link payload says about the user; both
 * checks return false rather than throw on missing input.
 */
package deeplink;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;

import org.json.JSONObject;

public abstract class DeepLinkUtils {
    public static boolean isOpenedFromBranchLink(FragmentActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }
        String dataString = intent.getDataString();
        if (dataString == null) {
            return false;
        }
        // Either prefix qualifies: an https link to the configured branch host, or the configured
        // scheme followed by ://open?_branch_referrer.
        if (dataString.startsWith("https://" + activity.getString(R.string.branch_host)) || dataString.startsWith(activity.getString(R.string.branch_io_scheme) + "://open?_branch_referrer")) {
            return true;
        }
        return false;
    }

    public static boolean isUserLoggedIn(JSONObject payload) {
        if (payload == null) {
            return false;
        }
        if (!payload.has("user_id")) {
            return false;
        }
        // Once a user_id is present, a token alone is enough, whatever login_mode says.
        if (payload.has("user_token")) {
            return true;
        }
        // optString gives an empty string when login_mode is absent, which matches no mode below
        // and ends in false. Only an email mode, in any case, with user_email present returns
        // true; azure, cognito, auth0, okta and unknown modes all return false.
        String optString = payload.optString("login_mode");
        if ("azure".equalsIgnoreCase(optString)) {
            return false;
        }
        if ("email".equalsIgnoreCase(optString)) {
            if (payload.has("user_email")) {
                return true;
            }
            return false;
        } else if ("cognito".equalsIgnoreCase(optString)) {
            return false;
        } else {
            if ("auth0".equalsIgnoreCase(optString)) {
                return false;
            }
        }
        if (!"okta".equalsIgnoreCase(optString)) {
            return false;
        }
        return false;
    }
}
