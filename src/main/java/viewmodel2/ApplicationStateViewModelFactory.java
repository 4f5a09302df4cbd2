/*
 * LazyDataViewModel whose createLiveData supplies an ApplicationStateViewModel built with the
 * given Application.
 */
package viewmodel2;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class ApplicationStateViewModelFactory extends LazyDataViewModel
{
    public ApplicationStateViewModelFactory(Application application)
    {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application)
    {
        return new ApplicationStateViewModel(application);
    }
}
