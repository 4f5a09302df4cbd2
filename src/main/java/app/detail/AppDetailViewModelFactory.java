/*
 * Plugs AppDetailViewModel into LazyDataViewModel. The createLiveData hook builds one bound to the
 * Application it receives.
 */
package app.detail;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class AppDetailViewModelFactory extends LazyDataViewModel {

    public AppDetailViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new AppDetailViewModel(application);
    }
}
