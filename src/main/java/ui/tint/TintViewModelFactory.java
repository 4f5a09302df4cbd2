package ui.tint;

import androidx.lifecycle.b0_2;

import viewmodel.base.ObservableViewModel;

/**
 * Each createLiveData call returns a new TintViewModel, never a shared one.
 */
public class TintViewModelFactory extends ObservableViewModel {

    @Override
    public final b0_2 createLiveData() {
        return new TintViewModel();
    }
}
