/*
 * ObservableViewModel whose createLiveData hook returns a new, empty ItineraryViewModel on every
 * call.
 */
package app.viewmodel8;

import androidx.lifecycle.LiveData;

import viewmodel.base.ObservableViewModel;

public class ItineraryViewModelFactory extends ObservableViewModel {

    @Override
    public final LiveData createLiveData() {
        return new ItineraryViewModel();
    }
}
