/*
 * Handles clicks for an AddTripItemFragment, with the action code fixed at construction. The code
 * either closes the fragment or opens a place search dialog, seeded with the venue or address
 * field's text and hint.
 */
package app.trip.dialog;

import android.view.View;

import com.velbevik.view.travel.segment.item.AddTripItemFragment;

import places.search.PlaceSearchDialog;

public final class AddTripItemClickListener implements View.OnClickListener {

    public final int action;

    public final AddTripItemFragment fragment;

    public AddTripItemClickListener(final AddTripItemFragment f, final int eventFlags) {
        super();
        action = eventFlags;
        fragment = f;
    }

    @Override
    public void onClick(final View v) {
        // 0 goes back and 1 searches with the venue field. Any other value searches
        // with the address field.
        switch (action) {
            case 0:
                fragment.dismissOrGoBack();
                break;
            case 1:
                // Both search branches pass the same request code and the fragment itself, so its
                // handling of the result cannot tell them apart by code.
                PlaceSearchDialog.showDialog(4937, fragment.venueEdit.getText().toString(), fragment.venueEdit.getHint(), fragment);
                break;
            default:
                PlaceSearchDialog.showDialog(4937, fragment.addressEdit.getText().toString(), fragment.addressEdit.getHint(), fragment);
        }
    }
}
