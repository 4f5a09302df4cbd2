/*
 * AppViewModel whose createLiveData builds a new ApplicationViewModel for the given Application on
 * each call; nothing is cached here.
 */
package app.viewmodel10;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.base.AppViewModel;

public class ApplicationViewModelFactory extends AppViewModel {
    public ApplicationViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application app) {
        return new ApplicationViewModel(app);
    }
}
