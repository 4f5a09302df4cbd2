package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.LazyDataViewModel;

/**
 * Lazy view model whose live data is a ThreadViewModel for the same Application.
 */
public class ThreadViewModelFactory extends LazyDataViewModel {
    public ThreadViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final b0_2 createLiveData(Application application) {
        return new ThreadViewModel(application);
    }
}
