/*
 * Shows the geofence browse list, logged as "Browse-geofence"; when the fragment does not consume
 * back, a TargetUpdater runs on the IO executor.
 */
package com.velbevik.view.browse.list.geofence;

import androidx.fragment.app.Fragment;

import app.executor2.BackgroundExecutor;
import app.guide.browser.DravoLiaListFragment;
import app.journal2.TargetUpdater;

import com.velbevik.view.browse.list.guide.BaseDravoLiaListActivity;

/**
 * Reuses the generic DravoLiaListFragment. Only the tracked screen name and the back target
 * differ.
 */
public class DravoLiaGeofenceListActivity extends BaseDravoLiaListActivity
{
    @Override
    public final Fragment createFragment()
    {
        return new DravoLiaListFragment();
    }

    @Override
    public final String getScreenName2()
    {
        return "Browse-geofence";
    }

    @Override
    public final void backButton()
    {
        // A null browserFragment skips straight to the TargetUpdater instead of throwing.
        if (browserFragment != null)
        {
            if (browserFragment.handleBackPressed())
            {
                return;
            }
        }
        BackgroundExecutor.runOnIo(new TargetUpdater(this, 16));
    }
}
