package app.viewmodel8;

import androidx.lifecycle.b0_2;

import viewmodel.base.ObservableViewModel;

public class ItineraryViewModelFactory extends ObservableViewModel {

    /**
     * Each call builds a new ItineraryViewModel; nothing is cached here.
     */
    @Override
    public final b0_2 a() {
        return new ItineraryViewModel();
    }
}
