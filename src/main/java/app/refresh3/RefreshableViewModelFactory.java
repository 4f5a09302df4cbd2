/*
 * Supplies a new RefreshableViewModel as the LiveData for the RefreshViewModel base, passing the
 * Application to it.
 */
package app.refresh3;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.RefreshViewModel;

public class RefreshableViewModelFactory extends RefreshViewModel {
    public RefreshableViewModelFactory(Application application) {
        super(application);
    }

    @Override // viewmodel.base.RefreshViewModel
    public final LiveData createLiveData(Application application) {
        return new RefreshableViewModel(application);
    }
}
