/*
 * Shows a URL in a full-screen web dialog hosting a WebViewPasswordDialog child, with travelId
 * added to the arguments. The back key does not walk web history here: goBackOrDismiss is replaced
 * by a UserPrefs.fetchData call with a DelegatingHandler bound to this dialog.
 */
package app.dispatch;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.database.DelegatingHandler;
import app.dialog2.CallbackDialog;
import app.locale.UserPrefs;
import app.util5.EventReporter;

import com.alivetravel.app.R;

import webdialog.BaseWebDialog;
import webdialog.WebViewPasswordDialog;

public class ResetPasswordWebDialog extends WebViewDialogFragment {

    public static void showResetPasswordDialog(String str, int i, FragmentManager fragmentManager) {
        // Any earlier instance under the same tag is removed first, so only one is shown; the URL
        // loads directly and force_dismiss is true.
        CallbackDialog.removeFragment(fragmentManager, ResetPasswordWebDialog.class.toString() + "-1");
        ResetPasswordWebDialog resetPasswordWebDialog = new ResetPasswordWebDialog();
        resetPasswordWebDialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle createArguments = createArguments(-1, str, true, null, null, false, -18, null, false, -1, false, false, null, true, false);
        createArguments.putInt("travelId", i);
        resetPasswordWebDialog.setArguments(createArguments);
        resetPasswordWebDialog.show(fragmentManager, ResetPasswordWebDialog.class.toString() + "-1");
    }

    @Override
    public final BaseWebDialog createWebFragment() {
        return new WebViewPasswordDialog();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        EventReporter.logActivityView(getContext(), "ResetPasswordWebViewDialog");
    }

    @Override
    public final void goBackOrDismiss() {
        // Whatever follows, including any dismiss, is left to the handler created with code 7.
        UserPrefs.fetchData(new DelegatingHandler(this, 7), getActivity());
    }

}
