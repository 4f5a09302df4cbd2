package app.refresh3;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.RefreshViewModel;

public class RefreshableViewModelFactory extends RefreshViewModel {
    public RefreshableViewModelFactory(Application application) {
        super(application);
    }

    @Override // viewmodel.base.RefreshViewModel
    public final b0_2 createViewModel(Application application) {
        return new RefreshableViewModel(application);
    }
}
