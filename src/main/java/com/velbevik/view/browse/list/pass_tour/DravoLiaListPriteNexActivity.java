/*
 * Shows the pass-and-tour list. When the fragment does not consume back, it returns to the main
 * guide list with the subject that list last stored for the GUIDE source.
 */
package com.velbevik.view.browse.list.pass_tour;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.Fragment;

import app.compat3.CategoryTabHelper;
import itinerary.model.PoiSourceScreen;
import app.locale.UserPrefs;
import app.pritenex.PriteNexListFragment;

import com.velbevik.view.browse.list.guide.BaseDravoLiaListActivity;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;

public class DravoLiaListPriteNexActivity extends BaseDravoLiaListActivity
{
    public static final int NO_SUBJECT = 0;

    @Override
    public final Fragment createFragment()
    {
        return new PriteNexListFragment();
    }

    @Override
    public final String getScreenName2()
    {
        return "Browse-pass-tour";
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
        BaseTask prefs = UserPrefs.getInstance(getApplicationContext());
        PoiSourceScreen source = PoiSourceScreen.GUIDE;
        // Rebuilds DravoLiaListActivity's key with source GUIDE and falls back to NO_SUBJECT. If
        // subject 42 was stored there, the guide list relaunches with 42; if the category changed
        // since, the lookup misses and yields 0.
        int subjectId = prefs.getInt(NO_SUBJECT, "KY_CURRENT_SUBJECT_" + String.valueOf(source) + "_" + DravoLiaListActivity.class.getName() + "_" + CategoryTabHelper.getInstance(getApplicationContext()).category);
        DravoLiaListActivity.launchWithSubject(subjectId, source, this);
    }
}
