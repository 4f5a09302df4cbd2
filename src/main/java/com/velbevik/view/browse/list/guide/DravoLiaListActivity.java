/*
 * Opens the main guide list for a subject and records where the user came from. launchWithSubject
 * writes the source screen into the shared TypedDelegate target, stores the subject id in
 * UserPrefs under a key built from that source and the current category, and then starts this
 * activity. backButton later reads the same target to choose the screen to return to.
 */
package com.velbevik.view.browse.list.guide;

import android.app.Activity;
import android.content.Intent;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.Fragment;

import app.compat3.CategoryTabHelper;
import app.flight2.TypedDelegate;
import app.guide.action.NavigationHelper;
import app.guide9.GuideListFragment;
import itinerary.model.PoiSourceScreen;
import app.journal2.TargetUpdater;
import app.executor2.BackgroundExecutor;
import app.locale.UserPrefs;
import app.travel.util.TravelUtils;

import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;

public class DravoLiaListActivity extends BaseDravoLiaListActivity
{
    public static void launchWithSubject(int subjectId, PoiSourceScreen source, Activity activity)
    {
        if (TravelUtils.isActivityUnavailable(activity))
        {
            return;
        }

        // This is written before the subject check, so even a null source or a subject of 0
        // replaces whatever source an earlier screen left for back routing.
        TypedDelegate.getInstance().target = source;
        BaseTask prefs = UserPrefs.getInstance(activity.getApplicationContext());
        // A subject id of 0 or below, or a null source, stores nothing;
        // DravoLiaListPriteNexActivity passes 0 when it found no saved subject, so that call
        // writes no value.
        if (subjectId > 0)
        {
            if (source != null)
            {
                // The key is "KY_CURRENT_SUBJECT_" + source + "_" + this class name + "_" +
                // category. DravoLiaListPriteNexActivity rebuilds the same key to read it
                // back, so both must change together.
                prefs.putInt(subjectId, "KY_CURRENT_SUBJECT_" + String.valueOf(source) + "_" + DravoLiaListActivity.class.getName() + "_" + CategoryTabHelper.getInstance(activity.getApplicationContext()).category);
            }
        }
        NavigationHelper.launchActivityClearTop(activity, new Intent(activity, DravoLiaListActivity.class), true);
    }

    @Override
    public final Fragment createFragment()
    {
        return new GuideListFragment();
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

        PoiSourceScreen source = (PoiSourceScreen) TypedDelegate.getInstance().target;
        // A null or GUIDE source, and any value not tested below, falls to the last branch and
        // returns to the guide.
        if (source == PoiSourceScreen.FAVORITE_LIST)
        {
            BackgroundExecutor.runOnIo(new TargetUpdater(this, 21));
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
            GuideActivity.launchIfNotRunning(this);
        }
    }
}
