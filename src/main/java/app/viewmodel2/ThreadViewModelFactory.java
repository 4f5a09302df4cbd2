/*
 * A LazyDataViewModel whose createLiveData returns a new ThreadViewModel for the given application
 * on each call.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class ThreadViewModelFactory extends LazyDataViewModel {
    public ThreadViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new ThreadViewModel(application);
    }
}
