/*
 * View model whose createLiveData hook builds an AppViewModel from the Application that
 * LazyDataViewModel passes in.
 */
package app.viewmodel7;

import android.app.Application;

import viewmodel.base.LazyDataViewModel;

/// Factory for basic AppViewModel
public class AppViewModelFactory extends LazyDataViewModel {
	public AppViewModelFactory(Application application) {
		super(application);
	}

	@Override
	public final AppViewModel createLiveData(Application application) {
		return new AppViewModel(application);
	}
}
