/*
 * Login fragment whose input and button are managed by a StyleRegistry built in onViewCreated with
 * the flag true. The login button's waiting task is a MultiCallback, and the dialog's positive
 * action runs that task. onDestroy clears the registry's view references and the button, and
 * releases the PoiActionListener built on the same registry.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

import app.bridge.PoiActionListener;
import app.ui.callback.MultiCallback;
import form.StyleRegistry;

public class MtripLoginFragment extends AbstractLoginFragment {

    public StyleRegistry loginHelper;
    public PoiActionListener loginController;
    public WaitingButton loginButton;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.guide_login_mtrip_row, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dereferences loginHelper without a check, so this assumes onViewCreated has run.
        this.loginHelper.styleHolder = null;
        this.loginHelper.rootView = null;
        this.loginHelper.buttonView = null;
        this.loginHelper.secondaryView = null;
        this.loginHelper = null;
        this.loginButton = null;
        if (loginController != null) {
            loginController.release();
            loginController = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginButton = view.findViewById(R.id.waitingLoginMtripBtn);
        loginHelper = new StyleRegistry(true, loginButton, view);
        loginButton.setWaitingTask(new MultiCallback(this, 8));
        // The registry must exist before this listener, which takes it as its argument.
        loginController = new PoiActionListener(this.loginHelper, getActivity());
    }

    @Override
    public final void onPositiveAction() {
        // The null check covers calls arriving after onDestroy has cleared the button.
        if (this.loginButton != null) this.loginButton.runWaitingTask(false);
    }

    @Override
    public final String getUsername() {
        // The username is whatever text the registry's input holds.
        return loginHelper.getText();
    }

    @Override
    public final void setInputsEnabled(boolean enable) {
        this.loginButton.setEnabled(enable);
        ((View) this.loginHelper.buttonView).setEnabled(enable);
        ((View) this.loginHelper.secondaryView).setEnabled(enable);
    }

}
