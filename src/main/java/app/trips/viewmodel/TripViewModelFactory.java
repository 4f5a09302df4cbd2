/*
 * Observable view model that returns a fresh TripViewModel each time createLiveData is called.
 */
package app.trips.viewmodel;

import androidx.lifecycle.LiveData;

import viewmodel.base.ObservableViewModel;

public class TripViewModelFactory extends ObservableViewModel {

    @Override
    public final LiveData createLiveData() {
        return new TripViewModel();
    }
}
