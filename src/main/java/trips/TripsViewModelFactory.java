/*
 * Supplies RefreshViewModel with a TripsViewModel as its live data. Each createLiveData call
 * therefore builds a new instance, which starts its own load.
 */
package trips;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.RefreshViewModel;

public class TripsViewModelFactory extends RefreshViewModel
{
    public TripsViewModelFactory( Application application )
    {
        super(application);
    }

    @Override
    public final LiveData createLiveData( Application application )
    {
        return new TripsViewModel( application ) ;
    }


}
