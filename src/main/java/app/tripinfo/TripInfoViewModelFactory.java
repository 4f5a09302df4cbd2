/*
 * Plain view model whose createLiveData override builds a TripInfoViewModel from the application
 * it receives.
 */
package app.tripinfo;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.PlainViewModel;

public class TripInfoViewModelFactory extends PlainViewModel {

    public TripInfoViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new TripInfoViewModel(application);
    }
}
