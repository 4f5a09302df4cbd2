package app.store;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.b0_2;

import app.travel.util.TravelUtils;

import viewmodel.base.ObservableViewModel;

public class BrowserStoreProvider extends ObservableViewModel {
	/**
	 * Obtained through TravelUtils.getActivityViewModel, keyed by this class and the given
	 * activity.
	 */
	public static BrowserStoreProvider forActivity(FragmentActivity activity) {
		return TravelUtils.getActivityViewModel(BrowserStoreProvider.class, activity);
	}
	/**
	 * Each call creates a new BrowserStore.
	 */
	@Override public final b0_2 createLiveData() {
		return new BrowserStore();
	}
}
