/*
 * ViewModel whose LiveData is a fresh CruiseMapViewModel each time createLiveData is called.
 */
package app.cruise.state;

import androidx.lifecycle.LiveData;

import viewmodel.base.ObservableViewModel;

public class CruiseMapViewModelFactory extends ObservableViewModel {
    @Override
    public final LiveData createLiveData() {
        return new CruiseMapViewModel();
    }
}
