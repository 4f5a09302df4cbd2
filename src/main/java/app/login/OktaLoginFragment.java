/*
 * Login fragment with a single input managed by a StyleRegistry, which is built with the flag
 * false and initialised in onViewCreated. A text watcher follows the input, the login button's
 * waiting task is an ActionDispatcher, and the positive action runs it. onResume clears any
 * spinner left running. showLoginError is overridden so the alert quotes the entered email instead
 * of the generic message.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.InputTextWatcher;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.police.WaitingButton;

import app.bridge.PoiActionListener;
import app.dialog2.MessageDialog;
import app.travel.util.TravelUtils;
import app.ui.ActionDispatcher;
import app.util5.AppUtils;
import form.StyleRegistry;

public class OktaLoginFragment extends AbstractLoginFragment {

    public PoiActionListener loginController;
    public StyleRegistry loginHelper;
    public WaitingButton loginButton;

    /**
     * True only when the view carries a non-blank value under the com_okta_key_token tag. A
     * missing tag reads as empty.
     */
    public static boolean hasStoredToken(View view) {
        Object token = view.getTag(R.string.com_okta_key_token);
        return !AppUtils.isBlank(AppUtils.toStringOrEmpty(token));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_login_okta_fragment, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        loginHelper.styleHolder = null;
        loginHelper.rootView = null;
        loginHelper.buttonView = null;
        loginHelper.secondaryView = null;
        this.loginHelper = null;
        this.loginButton = null;
        if (loginController != null) {
            loginController.release();
            loginController = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A spinner still running when the fragment returns to the foreground is cleared here.
        if (loginButton != null) loginButton.hideLoading();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginButton = view.findViewById(R.id.waitingLoginOktaLoginBtn);
        loginHelper = new StyleRegistry(false, loginButton, view);
        // init runs before the watcher is attached, and the registry's rootView must be an
        // EditTextFrameLayout for the cast below.
        loginHelper.init();
        ((EditTextFrameLayout) loginHelper.rootView).addTextChangedListener(new InputTextWatcher(this, 3));
        this.loginButton.setWaitingTask(new ActionDispatcher(this, 5));
        loginController = new PoiActionListener(loginHelper, getActivity());
    }

    @Override
    public final void onPositiveAction() {
        if (this.loginButton != null) this.loginButton.runWaitingTask(false);
    }

    @Override
    public final String getUsername() {
        return loginHelper.getText();
    }

    @Override
    public final void showLoginError() {
        // The email is read before the context check, so loginHelper must still exist when this is
        // called.
        String email = loginHelper.getText();
        Context context = TravelUtils.getContextOf(this);
        if (context == null) return;
        FragmentManager manager = TravelUtils.getFragmentManagerOf(this);
        if (manager != null)
            MessageDialog.showAlert(
                    context.getString(R.string.Authentication_failed),
                    context.getString(R.string.OK),
                    context.getString(R.string.We_are_unable_to_find_a_trip_against_your_email_address__STRING___please_contact_your_specialist__
                            , AppUtils.stringOrDefault(email, ""))
                            + "\n(" + 4 + ")", manager);
    }

    @Override
    public final void setInputsEnabled(boolean enable) {
        ((View) this.loginHelper.buttonView).setEnabled(enable);
        ((View) this.loginHelper.secondaryView).setEnabled(enable);
        // Toggles the registry's two views and the login button, the same set that
        // MtripLoginFragment toggles.
        this.loginButton.setEnabled(enable);
    }

}
