/*
 * Shows the delete dialog for one voyage in the owning fragment's child fragment manager. It first
 * removes any fragment already tagged with the DeleteDialogFragment class string, then passes the
 * voyage id as the voyage_id argument.
 */
package app.trip.ui3;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.travel.ui.DeleteDialogFragment;

public final class VoyageDialogLauncher {
    public final TripListFragment fragment;

    public final void showVoyageDialog(final int voyageId) {

        final FragmentManager childFragmentManager = this.fragment.getChildFragmentManager();
        // The tag is the class's toString, the same string used in show below, so an earlier
        // dialog shown here is found and removed.
        CallbackDialog.removeFragment(childFragmentManager, DeleteDialogFragment.class.toString());
        final DeleteDialogFragment dialog = new DeleteDialogFragment();
        dialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
        final Bundle arguments = new Bundle();
        arguments.putInt("voyage_id", voyageId);
        dialog.setArguments(arguments);
        dialog.show(childFragmentManager, DeleteDialogFragment.class.toString());
    }

    public VoyageDialogLauncher(final TripListFragment fragment) {
        this.fragment = fragment;
    }
}
