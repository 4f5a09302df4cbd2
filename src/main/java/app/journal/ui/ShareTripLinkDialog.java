/*
 * Host dialog for sharing the trip link. showShareTripLinkDialog replaces any fragment under the
 * class-name tag with a new dialog styled by setStyle(1, 0). The new dialog gets an arguments
 * bundle holding facebook-session set to -111. onViewCreated adds a ShareTripLinkContentFragment
 * to the default container and passes the same arguments on, but only on a fresh creation.
 */
package app.journal.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;

public class ShareTripLinkDialog extends CallbackDialog {
    public static void showShareTripLinkDialog(FragmentManager fragmentManager) {
        CallbackDialog.removeFragment(fragmentManager, ShareTripLinkDialog.class.toString());
        ShareTripLinkDialog shareTripLinkDialog = new ShareTripLinkDialog();
        // 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the default theme.
        shareTripLinkDialog.setStyle(1, 0);
        Bundle bundle = new Bundle();
        bundle.putInt("facebook-session", -111);
        shareTripLinkDialog.setArguments(bundle);
        shareTripLinkDialog.show(fragmentManager, ShareTripLinkDialog.class.toString());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_share_trip_link_dialog, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // With saved state, the child fragment manager restores the earlier content fragment, so
        // adding another would put two fragments in the container.
        if (bundle != null) return;
        FragmentManager childFragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = android.support.v4.media.StringHelpers.beginTransaction(childFragmentManager, childFragmentManager);
        ShareTripLinkContentFragment shareTripLinkContentFragment = new ShareTripLinkContentFragment();
        // The content fragment receives this dialog's own arguments, including the
        // facebook-session value.
        shareTripLinkContentFragment.setArguments(getArguments());
        transaction.add(R.id.default_container_fragment, shareTripLinkContentFragment, null);
        // commit is asynchronous, so the child is attached in a later main-thread pass, not before
        // this method returns.
        transaction.commit();
    }
}
