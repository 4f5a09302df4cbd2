/*
 * Supplies AppRefreshViewModel as the live data of a RefreshViewModel. It also offers a public
 * refresh that only delegates to the inherited refresh2.
 */
package app.refresh2;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.RefreshViewModel;

public class AppRefreshViewModelFactory extends RefreshViewModel {

    public AppRefreshViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new AppRefreshViewModel(application);
    }

    /** Loads the data again. */
    public final void refresh() {
        refresh2();
    }
}
