/*
 * Click handler for a trip balloon on the map. Action 0 hides the balloon and opens a details
 * dialog for the trip's group. Any other action opens directions to the trip. When the trip is
 * null, neither action does anything beyond hiding the balloon.
 */
package app.map7;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.database2.TravelDataHelper;
import app.poi.ui.PoiDialogFragment;
import app.poi2.TravelGroup;

public final class TripInfoClickListener implements View.OnClickListener {
    public final int action;
    public final MapFragment fragment;
    public final TravelGroup trip;

    public TripInfoClickListener(final MapFragment fragment,
                                 final TravelGroup trip,
                                 final int action) {
        this.action = action;
        this.fragment = fragment;
        this.trip = trip;
    }

    @Override
    public final void onClick(final View v) {
        final int action = this.action;
        if (action == 0) {
            final MapFragment map = fragment;
            // Button click, hide the balloon
            map.hideBalloon();
            final TravelGroup trip = this.trip;
            if (trip != null) {
                final int groupId = trip.groupId;
                // The fields are passed as they stand: officeId becomes the dialog's isTrip flag
                // and start becomes its day count.
                final boolean isTrip = trip.officeId;
                final int tripDays = trip.start;

                final FragmentManager fm = map.getChildFragmentManager();
                // The dialog is shown through the map fragment's child fragment manager, so it
                // belongs to that fragment's lifecycle.
                PoiDialogFragment.showWithArguments(PoiDialogFragment.createArguments(
                        11000,
                        groupId, -1, -1, -1, -1, isTrip, 0, -500.0, -500.0, tripDays, null, null, null, -1, -1,
                        -1, false, false, false), fm);
            }
        } else {
            final TravelGroup trip = this.trip;
            if (trip == null) {
                return;
            }

            TravelDataHelper.openDirections(trip, fragment.getActivity());
        }
    }
}
