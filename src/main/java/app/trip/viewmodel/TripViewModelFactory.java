package app.trip.viewmodel;

import androidx.lifecycle.b0_2;

import viewmodel.base.ObservableViewModel;

public class TripViewModelFactory extends ObservableViewModel {
    @Override
    public b0_2 createLiveData() {
        return new TripViewModel();
    }
}
