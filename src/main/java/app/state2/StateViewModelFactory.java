package app.state2;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.LazyDataViewModel;

public class StateViewModelFactory extends LazyDataViewModel {
    public StateViewModelFactory(Application application) {
        super(application);
    }

    /**
     * Returns a fresh StateViewModel bound to the given Application on every call.
     */
    @Override
    public final b0_2 createLiveData(Application application) {
        return new StateViewModel(application);
    }
}
