package app.details;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.RefreshViewModel;

public class DetailsViewModelFactory extends RefreshViewModel {
    public DetailsViewModelFactory(Application application) {
        super(application);
    }

    /**
     * Each factory wraps a new DetailsViewModel for the given application.
     */
    @Override
    public final b0_2 createLiveData(Application application) {
        return new DetailsViewModel(application);
    }
}
