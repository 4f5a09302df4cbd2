/*
 * Supplies a new TripListViewModel, built on the given Application, from each call to
 * createLiveData; each call returns a fresh instance.
 */
package app.trip3;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.base.AppViewModel;

public class TripViewModel extends AppViewModel
{
    public TripViewModel(final Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(final Application application) {
        return new TripListViewModel(application);
    }
}
