/*
 * Reacts to load results for a trip-creation fragment. Once the work is finished, it posts an
 * activity-scoped event tagged with its mode: code 823 when the fragment is creating, 825
 * otherwise. It then closes the fragment and stops the validation button's loading indicator.
 */
package app.ui.tripcreate;

import androidx.lifecycle.Observer;

import com.velbevik.view.travel.segment.TripCreateFragment;

import autocomplete.AutocompleteBinding;
import app.compat3.ErrorCodes;
import events.EventBus;
import app.helpers2.SyncHelper;
import app.trip.model3.LoadResult;
import app.travel.util.TravelUtils;

public final class TripCreateObserver implements Observer {

	public final AutocompleteBinding fragmentRef;
	public final int mode;

	public TripCreateObserver(AutocompleteBinding fragmentRef, int mode) {
		this.fragmentRef = fragmentRef;
		this.mode = mode;
	}

    @Override
    public final void onChanged(Object t) {
		LoadResult result = (LoadResult) t;
		TripCreateFragment f = (TripCreateFragment) fragmentRef.fragment;
		// A result that arrives after the fragment is no longer usable is ignored, so nothing is
		// posted and nothing is dismissed.
		if (TravelUtils.isFragmentUnavailable(f)) return;
		if (SyncHelper.isWorkFinished(result)) {
			if (f.isCreate) {
				EventBus bus = TravelUtils.getActivityViewModel(
						EventBus.class, f.getActivity());
				ErrorCodes event = new ErrorCodes(823);
				event.mode = mode;
				bus.setValue(event);
			} else {

				EventBus bus = TravelUtils.getActivityViewModel(
						EventBus.class, f.getActivity());
				ErrorCodes event = new ErrorCodes(825);
				event.mode = mode;
				bus.setValue(event);
			}
			f.dismissOrGoBack();
			f.waitingValidationButton.hideLoading();
		}
    }
}
