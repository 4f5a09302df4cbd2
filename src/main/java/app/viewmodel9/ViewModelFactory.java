package app.viewmodel9;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.LazyDataViewModel;

public class ViewModelFactory extends LazyDataViewModel {
    public ViewModelFactory(Application application) {
        super(application);
    }

    /**
     * Each call builds a new ApplicationViewModel around the given application.
     */
    @Override
    public final b0_2 createLiveData(Application application) {
        return new ApplicationViewModel(application);
    }
}
