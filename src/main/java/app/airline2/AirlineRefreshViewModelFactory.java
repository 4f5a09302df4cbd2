/*
 * View model that supplies an AirlineRefreshViewModel as its live data, built in createLiveData
 * from the application it is handed.
 */
package app.airline2;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.RefreshViewModel;

public class AirlineRefreshViewModelFactory extends RefreshViewModel {

    public AirlineRefreshViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new AirlineRefreshViewModel(application);
    }
}
