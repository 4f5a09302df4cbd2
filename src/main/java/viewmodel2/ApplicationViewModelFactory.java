/*
 * LazyDataViewModel whose createLiveData supplies an ApplicationViewModel built with the given
 * Application.
 */
package viewmodel2;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class ApplicationViewModelFactory extends LazyDataViewModel
{
    public ApplicationViewModelFactory(Application application)
    {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application)
    {
        return new ApplicationViewModel(application);
    }
}
