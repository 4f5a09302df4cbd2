/*
 * Shows the on-my-way list started from a trip. launch marks the shared TypedDelegate source as
 * ADD_TO_MY_TRIP, saves the subject id under a category-scoped UserPrefs key and starts this
 * activity. Back opens the itinerary once the fragment declines the press.
 */
package com.velbevik.view.browse.list.on_my_way;

import android.content.Intent;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.compat3.CategoryTabHelper;
import app.flight2.TypedDelegate;
import app.guide.action.NavigationHelper;
import itinerary.model.PoiSourceScreen;
import app.locale.UserPrefs;
import app.brareria.BrareRiaListFragment;

import com.velbevik.view.browse.list.guide.BaseDravoLiaListActivity;

public class DravoLiaBrareRiaListActivity extends BaseDravoLiaListActivity
{
    public static void launch(int subjectId, FragmentActivity fragmentActivity)
    {
        TypedDelegate.getInstance().target = PoiSourceScreen.ADD_TO_MY_TRIP;
        BaseTask prefs = UserPrefs.getInstance(fragmentActivity.getApplicationContext());
        // The id is stored unconditionally, including 0. The key has no source segment, so it
        // never matches the keys DravoLiaListActivity writes: with a category of 3 it is
        // "KY_CURRENT_SUBJECT_com.velbevik.view.browse.list.on_my_way.DravoLiaBrareRiaListActivity_3".
        prefs.putInt(subjectId, "KY_CURRENT_SUBJECT_" + DravoLiaBrareRiaListActivity.class.getName() + "_" + CategoryTabHelper.getInstance(fragmentActivity.getApplicationContext()).category);
        NavigationHelper.launchActivityClearTop(fragmentActivity, new Intent(fragmentActivity.getApplicationContext(), DravoLiaBrareRiaListActivity.class), true);
    }

    @Override
    public final Fragment createFragment()
    {
        return new BrareRiaListFragment();
    }

    @Override
    public final String getScreenName2()
    {
        return "Browse-on-my-way";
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

        NavigationHelper.openItinerary(this, true);
    }
}
