/*
 * Observable view model whose createLiveData hook returns a new, argument-free GuideViewModel.
 */
package app.guide11;

import androidx.lifecycle.LiveData;

import viewmodel.base.ObservableViewModel;

public class GuideViewModelFactory extends ObservableViewModel {
    @Override
    public final LiveData createLiveData() {
        return new GuideViewModel();
    }
}
