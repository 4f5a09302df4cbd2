/*
 * Shared shell for the browse-list screens. onCreateValidate logs the subclass's screen name,
 * inflates the layout and makes sure one fragment from createFragment sits in the container. It
 * keeps that fragment in browserFragment for the subclasses' back handling.
 */
package com.velbevik.view.browse.list.guide;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import app.location5.Activatable;
import app.util5.EventReporter;

abstract public class BaseDravoLiaListActivity extends BaseActivity
{
    public Activatable browserFragment;

    /**
     * Tracking name used by subclasses that do not override it, such as DravoLiaListActivity and
     * the near-accommodation list.
     */
    public String getScreenName2()
    {
        return "Browser";
    }

    @Override
    public final void onCreateValidate(Bundle savedInstanceState)
    {
        super.onCreateValidate(savedInstanceState);

        String trackedScreen = getScreenName2();
        EventReporter.logActivityView(getApplicationContext(), trackedScreen);

        setContentView(R.layout.guide_browser_list_activity);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_browser_container);
        // After recreation the FragmentManager has already restored the fragment, so a new one is
        // added only on first creation; this prevents two stacked lists.
        if (fragment == null)
        {
            FragmentTransaction transaction = fm.beginTransaction();

            fragment = createFragment();
            transaction.add(R.id.fragment_browser_container, fragment, fragment.getClass().toString());
            transaction.commit();
        }

        // Every createFragment result must implement Activatable, or this cast throws
        // ClassCastException.
        browserFragment = (Activatable) fragment;
    }

    abstract public Fragment createFragment();

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        browserFragment = null;
    }
}
