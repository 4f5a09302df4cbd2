package app.trip.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.RefreshViewModel;

/** The past trips list of the trips screen; its live data holds a SelectionState. */
public class PtfTripViewModel extends RefreshViewModel {

    public PtfTripViewModel(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new TripPeriodLiveData(application, true);
    }
}
