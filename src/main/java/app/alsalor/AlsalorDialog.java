package app.alsalor;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.dispatch.WebViewDialogFragment;

import app.util5.EventReporter;

import webdialog.BaseWebDialog;
import webdialog.AlsalorFragment;

import com.alivetravel.app.R;

import app.message2.AlsalorData;

/**
 * Full-screen translucent web dialog that shows the given AlsalorData.
 */
public class AlsalorDialog extends WebViewDialogFragment {
    public static void showAlsalorDialog(AlsalorData alsalorData, FragmentManager fragmentManager) {
        // The tag is fixed for this class, so the check below finds an earlier dialog that is
        // still attached and skips showing a second one.
        String tag = AlsalorDialog.class.toString() + "10";
        // Only one instance of the dialog is shown at a time.
        if (fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        AlsalorDialog alsalorDialog = new AlsalorDialog();
        alsalorDialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen_translucent_status_bar);
        Bundle bundle = WebViewDialogFragment.createArguments(10, null, false, "", "", true, -18, null, false, -1, false, false, null, true, false);
        // Stored in the same bundle as the base arguments, under the key "alsalorData".
        bundle.putParcelable("alsalorData", alsalorData);
        alsalorDialog.setArguments(bundle);
        alsalorDialog.show(fragmentManager, tag);
    }

    @Override
    public final BaseWebDialog createWebFragment() {
        return new AlsalorFragment();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Logged each time the view is created, including when it is recreated.
        EventReporter.logActivityView(getContext(), "AlsalorDescription");
    }
}
