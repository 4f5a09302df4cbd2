package tripactivity;

import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.travel.trip.activity.TripActivity;

import listeners.DataChangeListener;

import ui.FabActionListener;

import helpers.WorkScheduler;

import app.ui.tripcreate.TripCreateDialog;

import trip.dialog.TripImportDialog;

public final class TripActivityClickHandler  implements DataChangeListener, FabActionListener
{
    public final TripActivity activity;

    public TripActivityClickHandler( TripActivity activity )
    {
        this.activity = activity ;
    }

    @Override
    public void onAction(View view)
    {
        // The title text and its container share one action, so both ids are matched.
        if(view.getId() == R.id.fabImportTitleTV || view.getId() == R.id.fabImportLL )
        {
            TripImportDialog.show( 48976, activity.getSupportFragmentManager() );
        }
        else if(view.getId() == R.id.fabCreateTitleTV || view.getId() == R.id.fabCreateLL )
        {
            TripCreateDialog.show( true , activity.getSupportFragmentManager() );
        }
    }

    @Override
    public void onDataChanged()
    {
        // Any data change reschedules every worker with false as the first argument.
        WorkScheduler.scheduleAllWorkers(false, activity, activity.loadListener , activity.getApplicationContext() );
    }
}
