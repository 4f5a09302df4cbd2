/*
 * Hosts the More screen: on creation it logs a view event, sets its layout and, on a fresh start,
 * adds a profile fragment and a stats fragment to two separate containers. Back navigation is
 * posted to the render executor as a navigation task unless the activity is unavailable, and a
 * login selection with action 54 restarts the activity.
 */
package com.velbevik.view.more;

import android.os.Bundle;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import app.guide.action.ItineraryNavigationTask;

import app.travel.util.TravelUtils;

import app.login2.LoginSelectionCallback;

import app.executor2.BackgroundExecutor;

import app.util5.EventReporter;

import app.profile2.UserProfileFragment;
import app.profile2.UserStatsFragment;

public class MorePanelListActivity extends BaseActivity implements LoginSelectionCallback
{
    public static final int RESULT_RESTART = 0;

    @Override
    public final void backButton()
    {
        if ( TravelUtils.isActivityUnavailable( this ) )
        {
            return;
        }
        BackgroundExecutor.runOnRender( new ItineraryNavigationTask( this , 1 ) );
    }

    @Override
    public final void onCreateValidate( final Bundle savedInstanceState )
    {
        super.onCreateValidate( savedInstanceState );

        // send event
        EventReporter.logActivityView( getApplicationContext() , "More" );

        setContentView( R.layout.more_panel_list_activity );

        // Only on a fresh start: after recreation the fragment manager restores both fragments
        // itself, and adding them again would stack duplicates in each container.
        if ( savedInstanceState == null )
        {
            getSupportFragmentManager().beginTransaction()
                    .add( R.id.default_container_fragment , new UserProfileFragment() ).commit();

            getSupportFragmentManager().beginTransaction().add( R.id.fragment_container_stats , new UserStatsFragment() )
                    .commit();
        }
    }

    @Override
    public final void onLoginSelected( final int action , final int requestCode)
    {
        // Any other login action leaves the screen as it is.
        if ( action == 54 )
        {
            restartActivity();
        }
    }
}
