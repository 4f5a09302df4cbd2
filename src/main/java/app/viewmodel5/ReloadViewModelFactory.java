/*
 * Base for view models whose live data is a ReloadViewModel: createLiveData delegates to
 * createState, which builds one in mode 0, and subclasses supply loadValue.
 */
package app.viewmodel5;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.RefreshViewModel;

public abstract class ReloadViewModelFactory extends RefreshViewModel {
	public ReloadViewModelFactory(Application application) {
		super(application);
	}

	public abstract Object loadValue(Object id, Application app);

	@Override
	public LiveData createLiveData(final Application app) {
		return createState(app);
	}

	/**
	 * False while liveData is null; the cast expects liveData to have come from createState.
	 */
	public final boolean isReady() {
		return null != liveData && ((ReloadViewModel) liveData).running;
	}

	public ReloadViewModel createState(final Application app) {
		return new ReloadViewModel(this, app, 0);
	}
}
