/*
 * Lazy data view model whose createLiveData returns a new AppViewModel holding the Application it
 * is given.
 */
package app.viewmodel6;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class AppViewModelFactory extends LazyDataViewModel {
    public AppViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new AppViewModel(application);
    }
}
