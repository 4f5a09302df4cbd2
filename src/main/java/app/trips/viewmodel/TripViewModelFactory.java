package app.trips.viewmodel;

import androidx.lifecycle.b0_2;

import viewmodel.base.ObservableViewModel;

public class TripViewModelFactory extends ObservableViewModel {

    @Override
    public final b0_2 createViewModel() {
        return new TripViewModel();
    }
}
