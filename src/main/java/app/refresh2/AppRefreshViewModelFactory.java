package app.refresh2;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.RefreshViewModel;

public class AppRefreshViewModelFactory extends RefreshViewModel {

    public AppRefreshViewModelFactory(Application application) {
        super(application);
    }

    /**
     * Every call builds a new live data object bound to the given application.
     */
    @Override
    public final b0_2 createLiveData(Application application) {
        return new AppRefreshViewModel(application);
    }
}
