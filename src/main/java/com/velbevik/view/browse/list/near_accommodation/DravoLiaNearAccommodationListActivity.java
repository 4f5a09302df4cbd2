/*
 * Lists nearby accommodation under the base tracking name "Browser"; when the fragment does not
 * consume back, it always opens the itinerary.
 */
package com.velbevik.view.browse.list.near_accommodation;

import androidx.fragment.app.Fragment;

import app.guide.action.NavigationHelper;
import app.nearby2.NearAccommodationListFragment;

import com.velbevik.view.browse.list.guide.BaseDravoLiaListActivity;

public class DravoLiaNearAccommodationListActivity extends BaseDravoLiaListActivity
{
    public static final int NO_SUBJECT = 0;

    @Override
    public final Fragment createFragment()
    {
        return new NearAccommodationListFragment();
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
        // The source screen is not consulted here, unlike DravoLiaListActivity.
        NavigationHelper.openItinerary(this, true);
    }
}
