/*
 * AppViewModel whose createLiveData supplies a LocationApplicationViewModel built with the given
 * Application.
 */
package location;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.base.AppViewModel;

public class LocationViewModelFactory extends AppViewModel
{
    public LocationViewModelFactory(Application application)
    {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application)
    {
        return new LocationApplicationViewModel(application);
    }
}
