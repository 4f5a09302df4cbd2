/*
 * Shows the help list layout and, unless the activity is unavailable, sends back navigation to
 * MorePanelListActivity.
 */
package com.velbevik.view.more.help;

import android.os.Bundle;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.more.MorePanelListActivity;

import app.guide.action.NavigationHelper;

import app.travel.util.TravelUtils;

public class HelpListActivity extends BaseActivity
{
    public static final int RESULT_NONE = 0;

    @Override
    public final void backButton()
    {
        if ( TravelUtils.isActivityUnavailable( this ) )
        {
            return;
        }
        // go back to more screen
        NavigationHelper.startActivityOfClass( this , MorePanelListActivity.class , true );
    }

    @Override
    public final void onCreateValidate( final Bundle savedInstanceState )
    {
        super.onCreateValidate( savedInstanceState );

        setContentView( R.layout.more_panel_help_list_activity );
    }
}
