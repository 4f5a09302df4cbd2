package app.cruise.state;

import androidx.lifecycle.b0_2;

import viewmodel.base.ObservableViewModel;

public class CruiseMapViewModelFactory extends ObservableViewModel {
    /**
     * Each call builds a fresh CruiseMapViewModel; this class keeps none.
     */
    @Override
    public final b0_2 createLiveData() {
        return new CruiseMapViewModel();
    }
}
