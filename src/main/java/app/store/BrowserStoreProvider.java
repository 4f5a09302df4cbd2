/*
 * View model whose live data is a BrowserStore; forActivity fetches the instance scoped to the
 * given activity, so fragments of one activity share it.
 */
package app.store;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import app.travel.util.TravelUtils;

import viewmodel.base.ObservableViewModel;

public class BrowserStoreProvider extends ObservableViewModel {
	public static BrowserStoreProvider forActivity(FragmentActivity activity) {
		return TravelUtils.getActivityViewModel(BrowserStoreProvider.class, activity);
	}
	@Override public final LiveData createLiveData() {
		return new BrowserStore();
	}
}
