package app.trip.state;

import androidx.lifecycle.b0_2;

import viewmodel.base.ObservableViewModel;

public class TripStateProvider extends ObservableViewModel {
    /**
     * Each provider creates its own new TripState as live data.
     */
    @Override
    public final b0_2 createLiveData() {
        return new TripState();
    }
}
