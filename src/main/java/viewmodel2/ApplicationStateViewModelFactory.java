package viewmodel2;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.LazyDataViewModel;

public class ApplicationStateViewModelFactory extends LazyDataViewModel
{
    public ApplicationStateViewModelFactory(Application application)
    {
        super(application);
    }

    /**
     * Supplies the base class's live data; each call builds a new ApplicationStateViewModel.
     */
    @Override
    public final b0_2 createLiveData(Application application)
    {
        return new ApplicationStateViewModel(application);
    }
}
