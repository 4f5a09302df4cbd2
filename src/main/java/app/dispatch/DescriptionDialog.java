/*
 * Shows inline content with a title in a full-screen web dialog whose child is a
 * WebViewDescriptionDialog, and logs a Description view once the child is attached.
 */
package app.dispatch;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.dialog2.CallbackDialog;
import app.util5.EventReporter;

import com.alivetravel.app.R;

import webdialog.BaseWebDialog;
import webdialog.WebViewDescriptionDialog;

public class DescriptionDialog extends WebViewDialogFragment {

    public static void showDescriptionDialog(String str, String str2, FragmentManager fragmentManager) {
        String str3 = DescriptionDialog.class.toString() + "-1";
        CallbackDialog.removeFragment(fragmentManager, str3);
        DescriptionDialog descriptionDialog = new DescriptionDialog();
        descriptionDialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        // str2 goes in as the inline data and str as the title, with no URL and loading off;
        // show_best_app_new and force_dismiss are true, and the tag ending in -1 replaces any
        // earlier copy.
        descriptionDialog.setArguments(createArguments(-1, null, false, str2, str, true, -18, null, false, -1, false, false, null, true, false));
        descriptionDialog.show(fragmentManager, str3);
    }

    @Override
    public final BaseWebDialog createWebFragment() {
        return new WebViewDescriptionDialog();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        EventReporter.logActivityView(getContext(), "Description");
    }

}
