/*
 * Supplies a new TripViewModel as this observable view model's live data each time createLiveData
 * is called.
 */
package app.viewmodel4;

import androidx.lifecycle.LiveData;

import viewmodel.base.ObservableViewModel;

public class TripViewModelFactory extends ObservableViewModel {

    @Override
    public final LiveData createLiveData() {
        return new TripViewModel();
    }
}
