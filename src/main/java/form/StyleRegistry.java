package form;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.police.WaitingButton;

import app.database.TravelDatabase;
import app.net.http.HttpResult;
import app.trip.support.TripHelper;
import app.trip2.TripBase;
import app.util5.AppUtils;

/**
 * The sign-in form of the single-input login screens: an email (or user name) field, and a
 * password field that is shown from the start or only once the server asks for it.
 */
public class StyleRegistry {

    public boolean passwordRequired;
    /** The form's root view. */
    public Object styleHolder;
    /** The email field. */
    public Object rootView;
    /** The forgot-password button. */
    public Object buttonView;
    /** The password field. */
    public Object secondaryView;
    public Object passwordContainer;

    public StyleRegistry(boolean passwordRequired, WaitingButton submitButton, View view) {
        this.passwordRequired = passwordRequired;
        styleHolder = view;
        rootView = view.findViewById(R.id.emailET);
        secondaryView = view.findViewById(R.id.passwordET);
        buttonView = view.findViewById(R.id.forgotPwdBtn);
        passwordContainer = view.findViewById(R.id.passwordGroup);
    }

    /** The password part stays hidden until a password is required. */
    public void init() {
        int visibility = passwordRequired ? View.VISIBLE : View.GONE;
        if (passwordContainer != null) ((View) passwordContainer).setVisibility(visibility);
        if (buttonView != null) ((View) buttonView).setVisibility(visibility);
    }

    public String getText() {
        return rootView == null ? "" : ((EditTextFrameLayout) rootView).getText().toString().trim();
    }

    public String getPassword() {
        return secondaryView == null ? "" : ((EditTextFrameLayout) secondaryView).getText().toString();
    }

    /** An empty email, or an empty password while one is required, shows an error and fails. */
    public boolean validate(Activity activity) {
        if (AppUtils.isBlank(getText())) {
            TripHelper.showMissingInfoError(R.string.You_must_provide_a_valid_email_address_or_username, (LifecycleOwner) activity);
            return false;
        }
        if (passwordRequired && AppUtils.isBlank(getPassword())) {
            TripHelper.showMissingInfoError(R.string.Please_provide_a_valid_email_and_password, (LifecycleOwner) activity);
            return false;
        }
        return true;
    }

    /** Signs in with the typed email and password; the server's status is the result's. */
    public HttpResult login(Context context) {
        HttpResult result = new HttpResult();
        result.statusCode = TripBase.loginUser(getText(), getPassword(), "", "", "", "", "", "email", "", "", "",
                TravelDatabase.getInstance(context), context);
        return result;
    }

    /** The inputs stay disabled while a login request runs. */
    public void lockInputs() {
        if (secondaryView != null) ((View) secondaryView).setEnabled(false);
        if (buttonView != null) ((View) buttonView).setEnabled(false);
    }
}
