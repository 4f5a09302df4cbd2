/*
 * Builds a banner view for offline maps. In preview mode the view is shown with its offline-maps
 * message and an upgrade button; otherwise it is hidden.
 */
package app.offlinemaps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import app.location5.BaseDialogFragment;

import app.travel.util.TravelUtils;

import app.agenda.ActionClickListener;

public class OfflineMapsBannerFragment extends BaseDialogFragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.previousbarll, container, false);
		if (isPreviewMode()) {
			BaseActivity activity = (BaseActivity) getActivity();

			if (TravelUtils.isActivityDestroyed(activity)) {
				// With the activity destroyed, the view is returned as inflated, with no text,
				// visibility or click handler set.
				return v;
			}

			TextView tv = v.findViewById(R.id.moreItemTV);
			tv.setText(v.getContext().getString(R.string.Get_OFFLINE_maps___navigation_with_additional_features_and_content));
			v.setVisibility(View.VISIBLE);
			v.findViewById(R.id.upgradeBtn).setOnClickListener(new ActionClickListener(activity, 20));
		} else {
			v.setVisibility(View.GONE);
		}

		return v;
	}
}
