package app.airline2;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.RefreshViewModel;

public class AirlineRefreshViewModelFactory extends RefreshViewModel {

    public AirlineRefreshViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final b0_2 createLiveData(Application application) {
        return new AirlineRefreshViewModel(application);
    }
}
