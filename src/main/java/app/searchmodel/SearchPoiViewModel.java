package app.searchmodel;

import androidx.lifecycle.LiveData;

import app.live.GatedMutableLiveData;
import viewmodel.base.ObservableViewModel;

/** Carries the POI picked in the search screen to the screens of the same activity. */
public class SearchPoiViewModel extends ObservableViewModel {

	@Override
	public final LiveData createLiveData() { return new GatedMutableLiveData(); }
}
