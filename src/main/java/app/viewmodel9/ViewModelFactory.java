/*
 * View model whose live data is an ApplicationViewModel, built from the Application passed to
 * createLiveData.
 */
package app.viewmodel9;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class ViewModelFactory extends LazyDataViewModel {
    public ViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new ApplicationViewModel(application);
    }
}
