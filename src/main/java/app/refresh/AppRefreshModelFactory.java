/*
 * A view model whose live data, supplied through LazyDataViewModel's createLiveData hook, is an
 * AppRefreshModel bound to the given application.
 */
package app.refresh;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class AppRefreshModelFactory extends LazyDataViewModel {
    public AppRefreshModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new AppRefreshModel(application);
    }
}
