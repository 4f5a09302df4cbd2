package app.detail;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.LazyDataViewModel;

public class AppDetailViewModelFactory extends LazyDataViewModel {

    public AppDetailViewModelFactory(Application application) {
        super(application);
    }

    /**
     * Returns a fresh AppDetailViewModel on every call; nothing is cached here.
     */
    @Override
    public final b0_2 createLiveData(Application application) {
        return new AppDetailViewModel(application);
    }
}
