/*
 * Hosts the favorites list and picks where back leads from the source screen held in
 * TypedDelegate. When the fragment declines the press, FAVORITE_LIST runs a TargetUpdater on the
 * IO executor and GUIDE or an unset source returns to the guide. The two add-to-trip sources open
 * the itinerary, the two accommodation sources open the genius or itinerary screen, and any other
 * source finishes with RESULT_CANCELED.
 */
package com.velbevik.view.browse.list.favorite;

import androidx.fragment.app.Fragment;

import app.favorite.FavoriteListFragment;
import app.flight2.TypedDelegate;
import app.guide.action.NavigationHelper;
import app.journal2.TargetUpdater;
import app.executor2.BackgroundExecutor;
import itinerary.model.PoiSourceScreen;

import com.velbevik.view.browse.list.guide.BaseDravoLiaListActivity;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;

public class GuideFavoriteBrowserListActivity extends BaseDravoLiaListActivity
{
    public static final int NO_SUBJECT = 0;

    @Override
    public final Fragment createFragment()
    {
        return new FavoriteListFragment();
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

        // The source screen is shared state set by launchers such as
        // DravoLiaListActivity.launchWithSubject, and it picks where back leads. A
        // non-PoiSourceScreen value would throw ClassCastException here.
        PoiSourceScreen source = (PoiSourceScreen) TypedDelegate.getInstance().target;
        // A null source, as when no launcher set one, is treated as GUIDE, so back goes to the
        // guide rather than reaching the cancel branch.
        if (source == null)
        {
            source = PoiSourceScreen.GUIDE;
        }

        if (source == PoiSourceScreen.FAVORITE_LIST)
        {
            BackgroundExecutor.runOnIo(new TargetUpdater(this, 11));
        }
        else if (source == PoiSourceScreen.GUIDE)
        {
            GuideActivity.launchIfNotRunning(this);
        }
        else if (source == PoiSourceScreen.ADD_TO_MY_TRIP || source == PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE)
        {
            NavigationHelper.openItinerary(this, true);
        }
        else if (source == PoiSourceScreen.ACCOMMODATION_GENIUS)
        {
            ItineraryGeniusActivity.launchGenius(this);
        }
        else if (source == PoiSourceScreen.ACCOMMODATION)
        {
            ItineraryActivity.start(this, true);
        }
        else
        {
            // Unlike DravoLiaListActivity, which sends unlisted sources to the guide, this branch
            // closes the screen and hands a cancel result to the caller.
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
