package app.airline2;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.LazyDataViewModel;

public class AirlineViewModelFactory extends LazyDataViewModel {

    public AirlineViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final b0_2 createLiveData(Application application) {
        return new AirlineViewModel(application);
    }
}
