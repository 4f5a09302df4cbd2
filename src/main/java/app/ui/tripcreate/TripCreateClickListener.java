/*
 * Routes clicks for a trip-creation fragment by a fixed action code. Code 0 closes the fragment or
 * goes back, 1 clears the travel name field, and any other value moves focus into that field's
 * text input.
 */
package app.ui.tripcreate;

import android.view.View;

import com.velbevik.view.travel.segment.TripCreateFragment;

import app.util5.AppUtils;

public final class TripCreateClickListener implements View.OnClickListener {

	public final int action;
	public final TripCreateFragment fragment;

	public TripCreateClickListener(TripCreateFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		TripCreateFragment f = fragment;
		switch (action) {
			case 0: f.dismissOrGoBack();
				break;
			case 1: f.travelNameField.clearText();
				break;
			default:
				AppUtils.focusEditText(f.travelNameField.getEditText());
		}
	}
}
