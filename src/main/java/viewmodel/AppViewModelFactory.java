/*
 * View model whose createLiveData supplies LazyDataViewModel with an AppViewModel built from the
 * given Application.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class AppViewModelFactory extends LazyDataViewModel {
    public AppViewModelFactory(Application app) {
        super(app);
    }

    @Override
    public final LiveData createLiveData(Application app) {
        return new AppViewModel(app);
    }
}
