/*
 * Lazy-data view model whose createLiveData override returns a new AirlineViewModel built with the
 * application it is handed.
 */
package app.airline2;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class AirlineViewModelFactory extends LazyDataViewModel {

    public AirlineViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new AirlineViewModel(application);
    }
}
