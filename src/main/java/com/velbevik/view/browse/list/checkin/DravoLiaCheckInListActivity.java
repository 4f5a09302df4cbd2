/*
 * Opens the check-in browse list. launch starts this activity only when the caller is available,
 * and the base class places a GuideBrowseCheckInFragment in its container. On back, the fragment
 * gets the first chance to consume the press; otherwise a TaskDispatcher runs on the IO executor.
 */
package com.velbevik.view.browse.list.checkin;

import app.guide.TaskDispatcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.executor2.BackgroundExecutor;
import app.guide.action.NavigationHelper;
import app.guide.browse.GuideBrowseCheckInFragment;
import app.travel.util.TravelUtils;

import com.velbevik.view.browse.list.guide.BaseDravoLiaListActivity;

public class DravoLiaCheckInListActivity extends BaseDravoLiaListActivity
{
    public static void launch(FragmentActivity fragmentActivity)
    {
        // Returns early so nothing is started from an activity that TravelUtils reports
        // unavailable.
        if (TravelUtils.isActivityUnavailable(fragmentActivity))
        {
            return;
        }

        NavigationHelper.startActivityOfClass(fragmentActivity, DravoLiaCheckInListActivity.class, true);
    }

    @Override
    public final Fragment createFragment()
    {
        return new GuideBrowseCheckInFragment();
    }

    @Override
    public final String getScreenName2()
    {
        return "Browse-check-in";
    }

    @Override
    public final void backButton()
    {
        if (browserFragment != null)
        {
            if (browserFragment.handleBackPressed())
            {
                return;
            }
        }
        BackgroundExecutor.runOnIo(new TaskDispatcher(this, 28));
    }
}
