/*
 * Refresh view model whose live data is a new TripListLoader built from the given application.
 */
package app.trips.loader;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.RefreshViewModel;

public class TripListLoaderFactory extends RefreshViewModel {

    public TripListLoaderFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new TripListLoader(application);
    }
}
