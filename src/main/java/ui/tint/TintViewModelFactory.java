/*
 * An ObservableViewModel whose createLiveData returns a new TintViewModel on each call.
 */
package ui.tint;

import androidx.lifecycle.LiveData;

import viewmodel.base.ObservableViewModel;

public class TintViewModelFactory extends ObservableViewModel {

    @Override
    public final LiveData createLiveData() {
        return new TintViewModel();
    }
}
