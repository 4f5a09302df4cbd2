/*
 * Shows a single URL in a full-screen web dialog whose child is a WebViewOnlyDialog, and logs a
 * view event once the child has been attached.
 */
package app.dispatch;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.dialog2.CallbackDialog;
import app.util5.EventReporter;

import com.alivetravel.app.R;

import webdialog.BaseWebDialog;
import webdialog.WebViewOnlyDialog;

public class WebOnlyDialog extends WebViewDialogFragment {

    public static void showWebOnlyDialog(FragmentManager fragmentManager, String str) {
        // Replaces any dialog already under this tag; the URL loads directly, with no title, data
        // or sharing, and force_dismiss true.
        CallbackDialog.removeFragment(fragmentManager, WebOnlyDialog.class.toString() + "-1");
        WebOnlyDialog webOnlyDialog = new WebOnlyDialog();
        webOnlyDialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        webOnlyDialog.setArguments(createArguments(-1, str, true, null, null, false, -18, null, false, -1, false, false, null, true, false));
        webOnlyDialog.show(fragmentManager, WebOnlyDialog.class.toString() + "-1");
    }

    @Override
    public final BaseWebDialog createWebFragment() {
        return new WebViewOnlyDialog();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // super runs first so the child fragment is added before the view is logged.
        super.onViewCreated(view, bundle);
        EventReporter.logActivityView(getContext(), "WebViewOnlyDialog");
    }

}
