/*
 * Supplies the data of a LazyDataViewModel: each createLiveData call returns a new
 * ApplicationViewModel holding the passed Application.
 */
package appmodel;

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
