package app.task;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;

import org.json.JSONObject;

import app.action.ResultAction;
import app.config.ApiConfig;
import app.database2.TravelDataHelper;
import app.locale.UserPrefs;
import app.net.http.ApiClient;
import app.net.http.HttpResult;
import app.register.RegisterGuideFragment;
import app.trip.support.TripHelper;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.DeviceInfo;

/**
 * Work of a waiting button. Kind 9 submits the register form of a RegisterGuideFragment (target):
 * isReady checks the fields, getValue sends the new account and consume shows the outcome.
 */
public final class WaitingTaskAction implements ResultAction {
    public final Object target;
    public final int kind;

    private static final int[] FORM_FIELDS = {R.id.firstNameET, R.id.lastNameET, R.id.emailET, R.id.passwordET, R.id.cityET};

    public WaitingTaskAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    private static EditTextFrameLayout field(RegisterGuideFragment fragment, int id) {
        return (EditTextFrameLayout) fragment.requireView().findViewById(id);
    }

    private static String text(RegisterGuideFragment fragment, int id) {
        return field(fragment, id).getText().toString().trim();
    }

    private static void setFieldsEnabled(RegisterGuideFragment fragment, boolean enabled) {
        for (int id : FORM_FIELDS) {
            field(fragment, id).setEnabled(enabled);
        }
    }

    /**
     * The first empty name or password, or an invalid email, gets an error and stops the submit;
     * a missing connection stops it too.
     */
    @Override
    public boolean isReady() {
        RegisterGuideFragment fragment = (RegisterGuideFragment) target;
        for (int id : new int[]{R.id.firstNameET, R.id.lastNameET}) {
            if (AppUtils.isBlank(text(fragment, id))) {
                field(fragment, id).setError(fragment.getString(R.string.Please_fill_every_fields));
                return false;
            }
        }
        if (!AppUtils.isValidEmail(text(fragment, R.id.emailET))) {
            field(fragment, R.id.emailET).setError(fragment.getString(R.string.Please_enter_a_valid_email));
            return false;
        }
        if (!field(fragment, R.id.passwordET).hasText()) {
            field(fragment, R.id.passwordET).setError(fragment.getString(R.string.Please_fill_every_fields));
            return false;
        }
        return TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, fragment);
    }

    /** Disables the form while the request runs; consume enables it again. */
    @Override
    public void reset() {
        setFieldsEnabled((RegisterGuideFragment) target, false);
    }

    /** Posts the new account; null when the request fails before an answer. */
    @Override
    public Object getValue() {
        RegisterGuideFragment fragment = (RegisterGuideFragment) target;
        Context context = fragment.getContext();
        try {
            JSONObject account = new JSONObject();
            account.put("device_type", DeviceInfo.getInstance(context).userAgent);
            account.put("udid", DeviceInfo.getNotificationId(context));
            account.put("language", UserPrefs.normalizeLanguage(UserPrefs.getLocale(context).getLanguage()));
            account.put("guide_id", 209753);
            account.put("first_name", text(fragment, R.id.firstNameET));
            account.put("last_name", text(fragment, R.id.lastNameET));
            account.put("email", text(fragment, R.id.emailET));
            account.put("password", field(fragment, R.id.passwordET).getText().toString());
            account.put("city", text(fragment, R.id.cityET));
            account.put("country", fragment.countryCode);
            account.put("subscribe", ((CheckBox) fragment.requireView().findViewById(R.id.subscribeSB)).isChecked());
            return ApiClient.sendRequest("POST", ApiConfig.baseUrl + "/create_new_user_account",
                    com.bumptech.glide.d_2.O(context, true), account.toString(), true, context);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 205 means the email is taken; any other success status means the account was created and
     * awaits the confirmation email, and the form closes. Always returns false.
     */
    @Override
    public boolean consume(Object result) {
        RegisterGuideFragment fragment = (RegisterGuideFragment) target;
        if (TravelUtils.isDetached(fragment)) {
            return false;
        }
        setFieldsEnabled(fragment, true);
        HttpResult response = (HttpResult) result;
        if (response != null && response.statusCode == 205) {
            TripHelper.showMessageResources(R.string.Please_provide_another_email_address,
                    R.string.An_account_with_the_same_email_address_already_exists, fragment.getActivity());
        } else if (HttpResult.isSuccessful(response)) {
            TripHelper.showOkMessage(fragment.getString(R.string.We_have_sent_you_an_email_to_confirm_your_email_address_and_validate_your_new_account),
                    fragment.getActivity());
            fragment.dismiss();
        } else {
            TripHelper.showOkMessage(TravelDataHelper.getConnectionErrorMessage(fragment.getContext()), fragment.getActivity());
        }
        return false;
    }
}
