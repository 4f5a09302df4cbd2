/*
 * Handles user actions on TripActivity. FAB taps on the import or create entry open the matching
 * dialog, pull-to-refresh schedules all background workers, menu callbacks open the trip menu, and
 * a loaded trip link is passed on to a helper together with the activity. All dialogs are shown
 * through the activity's support fragment manager.
 */
package tripactivity;

import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.travel.trip.activity.TripActivity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ui.FabActionListener;

import work.WorkScheduler;

import app.ui.tripcreate.TripCreateDialog;

import trip.dialog.TripImportDialog;

import java.util.ArrayList;

import app.links.DocumentLink;
import app.travel.menu.TripMenuDialog;
import app.trip.callback.TripCallback;

public final class TripActivityClickHandler  implements SwipeRefreshLayout.OnRefreshListener, FabActionListener, TripCallback
{
    public final TripActivity activity;

    public TripActivityClickHandler( TripActivity activity )
    {
        this.activity = activity ;
    }

    @Override
    public void onAction(View view)
    {
        // The title text and its enclosing row both trigger the same dialog. Any other view id
        // does nothing.
        if(view.getId() == R.id.fabImportTitleTV || view.getId() == R.id.fabImportLL )
        {
            TripImportDialog.showDialog( 48976, activity.getSupportFragmentManager() );
        }
        else if(view.getId() == R.id.fabCreateTitleTV || view.getId() == R.id.fabCreateLL )
        {
            TripCreateDialog.showDialog( true , activity.getSupportFragmentManager() );
        }
    }

    @Override
    public void onRefresh()
    {
        // The swipe spinner is not cleared here; TripActivityObserver.refreshObserver turns it off
        // when a RefreshResult arrives.
        WorkScheduler.scheduleAllWorkers(false, activity, activity.loadListener , activity.getApplicationContext() );
    }

    /** "More" in the menu row opens the whole menu from that entry; no trip is open here, so nothing is locked. */
    @Override
    public void onInviteesChanged(int index, ArrayList links)
    {
        // A closing activity gets no dialog, which avoids a fragment transaction on a finishing
        // activity.
        if( activity.isFinishing() ) return;
        TripMenuDialog.showMenu( index, links, false, activity.getSupportFragmentManager() );
    }

    @Override
    public void onTripLoaded(DocumentLink link)
    {
        com.bumptech.glide.e_2.e0( false, link, activity );
    }
}
