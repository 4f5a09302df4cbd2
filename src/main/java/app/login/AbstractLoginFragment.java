/*
 * Base class for login fragments shown as dialogs: each subclass supplies the entered username and
 * switches its own inputs on or off, and all subclasses share an authentication-failed alert.
 */
package app.login;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.location5.BaseDialogFragment;
import app.travel.util.TravelUtils;
import app.dialog2.MessageDialog;
import app.util5.AppUtils;

public abstract class AbstractLoginFragment extends BaseDialogFragment {

    public abstract String getUsername();


    /**
     * The alert appears only when both a context and a fragment manager can be found. Otherwise
     * the call does nothing, so it can run after the fragment has detached.
     */
    public void showLoginError() {
        Context context = TravelUtils.getContextOf(this);
        if (context != null) {
            FragmentManager manager = TravelUtils.getFragmentManagerOf(this);
            if (manager != null)
                MessageDialog.showAlert(
                        context.getString(R.string.Authentication_failed),
                        context.getString(R.string.OK),
                        context.getString(R.string.Invalid_log_in_details___Please_check_and_try_again__)
                                + "\n(" + AppUtils.stringOrDefault("", "") + ")", manager);
        }
    }


    public abstract void setInputsEnabled(boolean enabled);

    /** The name the login tasks use for setInputsEnabled. */
    public final void setInputEnabled(boolean enabled) {
        setInputsEnabled(enabled);
    }

}
