/*
 * A RefreshViewModel whose live data is a new DetailsViewModel, built with the Application passed
 * to createLiveData.
 */
package app.details;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.RefreshViewModel;

public class DetailsViewModelFactory extends RefreshViewModel {
    public DetailsViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new DetailsViewModel(application);
    }
}
