package app.refresh;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.LazyDataViewModel;

public class AppRefreshModelFactory extends LazyDataViewModel {
    public AppRefreshModelFactory(Application application) {
        super(application);
    }

    /**
     * Each call builds a new AppRefreshModel bound to the given application.
     */
    @Override
    public final b0_2 createLiveData(Application application) {
        return new AppRefreshModel(application);
    }
}
