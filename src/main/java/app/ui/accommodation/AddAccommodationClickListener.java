package app.ui.accommodation;

import android.view.View;

import com.velbevik.view.travel.segment.accommodation.AddAccommodationFragment;

import places.search.PlaceSearchDialog;

public final class AddAccommodationClickListener implements View.OnClickListener {

    public final int action;
    public final AddAccommodationFragment fragment;

    public AddAccommodationClickListener(AddAccommodationFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AddAccommodationFragment f = fragment;
        // 0 closes the fragment, 1 searches a place with the city field's text (answered in
        // onPlaceSelected under 1437), any other value forgets the chosen place.
        switch (action) {
            case 0:
                f.dismissOrGoBack();
                break;
            case 1:
                PlaceSearchDialog.showDialog(1437, f.depCityField.getText().toString(), f.depCityField.getHint(), f);
                break;
            default:
                f.depCityField.setTag(null);
                f.updateValidateButton();
        }
    }
}
