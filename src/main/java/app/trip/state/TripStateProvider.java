/*
 * View model whose observable live data is a newly created TripState.
 */
package app.trip.state;

import androidx.lifecycle.LiveData;

import viewmodel.base.ObservableViewModel;

public class TripStateProvider extends ObservableViewModel {
    @Override
    public final LiveData createLiveData() {
        return new TripState();
    }
}
