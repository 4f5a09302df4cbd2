/*
 * Serves several click targets of DocumentListDialog, with mode choosing the action. 0 dismisses
 * the dialog, 1 toggles edit mode, and any other value opens the photo source picker after a
 * network check. Both mode 1 and the default path show the traveler-only message instead when
 * lockedTravel is set.
 */
package app.document;

import android.view.View;

import com.alivetravel.app.R;

import app.dialog2.PhotoSourceDialog;
import app.trip.support.TripHelper;
import app.trip.TripQueries;

public final class DocumentClickListener implements View.OnClickListener {

    /**
     * 0 and 1 have their own branches; every other value takes the default path.
     */
    public final int mode;
    public final DocumentListDialog fragment;

    public DocumentClickListener(DocumentListDialog fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> fragment.dismiss();
            case 1 -> {
                final DocumentListDialog parentFragment = fragment;
                if (parentFragment.lockedTravel) {
                    TripQueries.showTravelerOnlyMessage(parentFragment.getActivity());
                } else {
                    parentFragment.setEditMode(!parentFragment.editing);
                }
            }
            default -> {
                final DocumentListDialog parentFragment = fragment;
                // Nothing else happens unless the network check returns true; only then is
                // lockedTravel consulted.
                if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, parentFragment)) {
                    if (parentFragment.lockedTravel) {
                        TripQueries.showTravelerOnlyMessage(parentFragment.getActivity());
                    } else {
                        PhotoSourceDialog.showPhotoSourceDialog(true, parentFragment.getChildFragmentManager());
                    }
                }
            }
        }
    }
}
