package app.trips.loader;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.RefreshViewModel;

public class TripListLoaderFactory extends RefreshViewModel {

    public TripListLoaderFactory(Application application) {
        super(application);
    }

    @Override
    public final b0_2 createLiveData(Application application) {
        return new TripListLoader(application);
    }
}
