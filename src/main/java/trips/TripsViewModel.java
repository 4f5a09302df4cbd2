/*
 * Live data for trip details that loads when created and again on refresh. Each load queues a
 * TaskDispatcher with kind 4 on the image pool executor, and the loaded details are published
 * through onTripDetails.
 */
package trips;

import android.app.Application;

import app.executor2.BackgroundExecutor;
import app.helpers.TaskDispatcher;
import app.live.RefreshableLiveData;
import app.links.TripDetails;

public final class TripsViewModel extends RefreshableLiveData
{
    public final Application application;

    public TripsViewModel( Application context )
    {
        this.application = context;
        // Loading starts in the constructor, so every new instance triggers a load.
        loadData(context);
    }

    @Override
    public void refresh()
    {
       loadData( this.application );
    }

    /** Hands the loaded trip details to the observers. */
    public final void onTripDetails( TripDetails details )
    {
        setValue( details );
    }

    private void loadData( Application application )
    {
        BackgroundExecutor.runOnImagePool( new TaskDispatcher( this, application , 4  ) ) ;
    }

}
