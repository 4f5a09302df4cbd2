/*
 * Lazy data view model whose createLiveData supplies a new StateViewModel built with the
 * Application it is given.
 */
package app.state2;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class StateViewModelFactory extends LazyDataViewModel {
    public StateViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new StateViewModel(application);
    }
}
