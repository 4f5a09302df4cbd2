/*
 * View model whose createLiveData supplies a new TripViewModel on each call.
 */
package app.trip.viewmodel;

import androidx.lifecycle.LiveData;

import viewmodel.base.ObservableViewModel;

public class TripViewModelFactory extends ObservableViewModel {
    @Override
    public LiveData createLiveData() {
        return new TripViewModel();
    }
}
