package location;

import android.app.Application;

import androidx.lifecycle.b0_2;

import app.base.AppViewModel;

public class LocationViewModelFactory extends AppViewModel
{
    public LocationViewModelFactory(Application application)
    {
        super(application);
    }

    /**
     * Supplies the base class's live data; each call builds a new LocationApplicationViewModel.
     */
    @Override
    public final b0_2 createLiveData(Application application)
    {
        return new LocationApplicationViewModel(application);
    }
}
