package app.viewmodel4;

import androidx.lifecycle.b0_2;

import viewmodel.base.ObservableViewModel;

public class TripViewModelFactory extends ObservableViewModel {

    /**
     * Each call returns a new TripViewModel; no instance is cached here.
     */
    @Override
    public final b0_2 createLiveData() {
        return new TripViewModel();
    }
}
