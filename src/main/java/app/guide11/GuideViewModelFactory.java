package app.guide11;

import androidx.lifecycle.b0_2;

import viewmodel.base.ObservableViewModel;

public class GuideViewModelFactory extends ObservableViewModel {
    @Override
    public final b0_2 createViewModel() {
        return new GuideViewModel();
    }
}
