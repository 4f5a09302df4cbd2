/*
 * Handles clicks on the check-in fragment's header and footer, with the behaviour chosen by the
 * action code given to the constructor. Action 0 opens the map check-in activity, but only when
 * the owner's activity is available. Any other code casts the owner's activity to BaseActivity and
 * calls its back handling.
 */
package app.guide.browse;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.BaseActivity;
import com.velbevik.view.browse.map.checkin.DravoLiaMapCheckInActivity;

import app.guide.action.NavigationHelper;

import app.travel.util.TravelUtils;

public final class BrowseClickListener implements View.OnClickListener {

	public final int action;

	public final GuideBrowseCheckInFragment owner;

	public BrowseClickListener(GuideBrowseCheckInFragment owner, int action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Fragment fragment = owner;
		switch (action) {
		case 0:
			FragmentActivity activity = fragment.getActivity();
			int requestCode = DravoLiaMapCheckInActivity.checkInDefaultCode;
			// The start is skipped when the host activity is unavailable.
			if (!TravelUtils.isActivityUnavailable(activity)) {
				NavigationHelper.startActivityOfClass(
						activity, DravoLiaMapCheckInActivity.class, true);
			}
			break;
		default:
			((BaseActivity) fragment.getActivity()).backButton();
		}
	}
}
