/*
 * Email-and-password login screen. onCreateView inflates the layout and checks the required child
 * views in a fixed order. It builds a HeaderWriter binding from them, or throws
 * NullPointerException naming the first view it cannot find. onViewCreated takes the email and
 * password widgets from the nested password include, sets the hints and an underlined
 * forgot-password label, and wires the register click, the sign-in and forgot-password waiting
 * tasks, and a PoiActionListener. getUsername and setInputsEnabled rely on fields set there, which
 * onDestroy clears.
 */
package app.login;

import app.callback.ResultCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.police.TextViewStyleBase;
import com.velbevik.view.component.police.WaitingButton;

import app.bridge.MultiTypeDelegate;
import app.bridge.PoiActionListener;
import app.messages2.ViewUtils;
import app.style.HeaderWriter;
import app.text.TextFormatUtils;
import app.guide.ClickRouter;
import app.ui.callback.MultiCallback;
import app.ui.ActionDispatcher;
import app.util5.AppUtils;

public class EmailLoginFragment extends AbstractLoginFragment {

    /**
     * Non-null only between onCreateView and onDestroy.
     */
    public HeaderWriter binding;
    public EditTextFrameLayout emailField;
    public EditTextFrameLayout passwordField;
    public View passwordGroup;
    public View emailGroup;
    /**
     * Must be released, as onDestroy does, before the reference is dropped.
     */
    public PoiActionListener loginController;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.luxe_login_fragment, viewGroup, false);
        // Holds the id currently being checked. Each step assigns the id before its lookup, so the
        // final error names the first missing view. Example: if forgotPwdBtn is absent, the
        // variable holds R.id.forgotPwdBtn and the message names it.
        int bottomDescriptionTV = R.id.bottomDescriptionTV;
        // bottomDescriptionTV is only checked for presence, not kept in the binding.
        if ((TextViewStyleBase) ViewUtils.findChildView(inflatedView, R.id.bottomDescriptionTV) != null) {
            bottomDescriptionTV = R.id.forgotPwdBtn;
            TextViewStyleBase forgotPwdBtn = (TextViewStyleBase) ViewUtils.findChildView(inflatedView, R.id.forgotPwdBtn);
            if (forgotPwdBtn != null) {
                bottomDescriptionTV = R.id.loginPasswordInc;
                View childFragmentManager = ViewUtils.findChildView(inflatedView, R.id.loginPasswordInc);
                if (childFragmentManager != null) {
                    // A child missing inside the include throws at once, with the name resolved
                    // from the include's resources, instead of falling through to the shared
                    // error.
                    if ((Barrier) ViewUtils.findChildView(childFragmentManager, R.id.iconBarrier) == null) {
                        String message = "Missing required view with ID: "
                                .concat(childFragmentManager.getResources().getResourceName(R.id.iconBarrier));
                        throw new NullPointerException(message);
                    }
                    // The include root must be a ConstraintLayout, or the cast throws
                    // ClassCastException. onViewCreated later reads the widgets from this wrapped
                    // target.
                    MultiTypeDelegate passwordBinding = new MultiTypeDelegate((ConstraintLayout) childFragmentManager, 12);
                    bottomDescriptionTV = R.id.registerBtn;
                    TextViewStyleBase registerBtn = (TextViewStyleBase) ViewUtils.findChildView(inflatedView, R.id.registerBtn);
                    if (registerBtn != null) {
                        bottomDescriptionTV = R.id.setp2Inc;
                        View setp2Inc = ViewUtils.findChildView(inflatedView, R.id.setp2Inc);
                        if (setp2Inc != null) {
                            if ((AppCompatImageView) ViewUtils.findChildView(setp2Inc, R.id.separatorIV) == null) {
                                String message = "Missing required view with ID: "
                                        .concat(setp2Inc.getResources().getResourceName(R.id.separatorIV));
                                throw new NullPointerException(message);
                            }
                            // The step-two include must be a LinearLayout; only its separatorIV
                            // child is checked.
                            LinearLayout separatorIV2 = (LinearLayout) setp2Inc;
                            bottomDescriptionTV = R.id.signInBtn;
                            // signInBtn and sinUpTitleTV are checked for presence but not stored.
                            if ((TextViewStyleBase) ViewUtils.findChildView(inflatedView, R.id.signInBtn) != null) {
                                bottomDescriptionTV = R.id.sinUpTitleTV;
                                if ((TextViewStyleBase) ViewUtils.findChildView(inflatedView, R.id.sinUpTitleTV) != null) {
                                    bottomDescriptionTV = R.id.waitingForgotPasswordBtn;
                                    WaitingButton waitingForgotPasswordBtn = (WaitingButton) ViewUtils.findChildView(inflatedView, R.id.waitingForgotPasswordBtn);
                                    if (waitingForgotPasswordBtn != null) {
                                        bottomDescriptionTV = R.id.waitingSignInBtn;
                                        WaitingButton waitingSignInBtn = (WaitingButton) ViewUtils.findChildView(inflatedView, R.id.waitingSignInBtn);
                                        if (waitingSignInBtn != null) {
                                            // The root of the layout must be a ScrollView.
                                            ScrollView rootView = (ScrollView) inflatedView;
                                            binding = new HeaderWriter(rootView, forgotPwdBtn, passwordBinding, registerBtn, waitingForgotPasswordBtn, waitingSignInBtn);
                                            return rootView;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a top-level lookup returned null, and bottomDescriptionTV then holds
        // that view's id.
        String message = "Missing required view with ID: ".concat(inflatedView.getResources().getResourceName(bottomDescriptionTV));
        NullPointerException nullPointerException = new NullPointerException(message);
        throw nullPointerException;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // After this, getUsername and setInputsEnabled would dereference null, so they must not be
        // called once the fragment is destroyed.
        this.binding = null;
        this.emailField = null;
        this.passwordField = null;
        this.passwordGroup = null;
        this.emailGroup = null;
        if (loginController != null) {
            loginController.release();
            loginController = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All four widgets come from the password include's ConstraintLayout, not from the root
        // view, and each must exist there.
        passwordGroup = ((ConstraintLayout) ((MultiTypeDelegate) this.binding.passwordBinding).target).findViewById(R.id.passwordGroup);
        emailGroup = ((ConstraintLayout) ((MultiTypeDelegate) this.binding.passwordBinding).target).findViewById(R.id.emailGroup);
        emailField = (EditTextFrameLayout) ((ConstraintLayout) ((MultiTypeDelegate) this.binding.passwordBinding).target).findViewById(R.id.emailET);
        passwordField = (EditTextFrameLayout) ((ConstraintLayout) ((MultiTypeDelegate) this.binding.passwordBinding).target).findViewById(R.id.passwordET);
        // Hints come from string resources, so they follow the app's locale.
        emailField.setHint(getString(R.string.Email));
        passwordField.setHint(getString(R.string.Password));
        ((TextViewStyleBase) binding.forgotPwdBtn).setText(AppUtils.htmlToSpanned(TextFormatUtils.wrapUnderline(getString(R.string.Forgot_password)), false, null, null));
        ((TextViewStyleBase) binding.registerButton).setOnClickListener(new ClickRouter(this, 29));
        ((WaitingButton) binding.waitingSignInBtn).setWaitingTask(new MultiCallback(this, 7));
        ((WaitingButton) binding.waitingForgotPwdBtn).setWaitingTask(new ActionDispatcher(this, 4));
        // The listener is created last, after every view is wired, and is bound to the host
        // activity.
        loginController = new PoiActionListener(new ResultCallback(this, 25), getActivity());
    }

    @Override
    public final String getUsername() {
        // Needs emailField, so it works only between onViewCreated and onDestroy.
        return emailField.getText().toString();
    }

    @Override
    public final void setInputsEnabled(boolean enabled) {
        // Toggles both groups, both fields, the forgot-password button and the register button.
        // The sign-in button is not changed here.
        passwordGroup.setEnabled(enabled);
        emailGroup.setEnabled(enabled);
        ((WaitingButton) binding.waitingForgotPwdBtn).setEnabled(enabled);
        ((TextViewStyleBase) binding.registerButton).setEnabled(enabled);
        passwordField.setEnabled(enabled);
        emailField.setEnabled(enabled);
    }

}
