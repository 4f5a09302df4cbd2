/*
 * Supplies a new DataRefreshViewModel as the live data its base class requests, built from the
 * application it is given.
 */
package app.viewmodel12;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.RefreshViewModel;

public class DataRefreshViewModelFactory extends RefreshViewModel {

	public DataRefreshViewModelFactory(Application application) {
		super(application);
	}

	@Override
	public final LiveData createLiveData(Application application) {
		return new DataRefreshViewModel(application);
	}

}
