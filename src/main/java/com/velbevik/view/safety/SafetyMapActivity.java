/*
 * Hosts a single map fragment for the safety screen inside R.id.map_fragment_container. It picks
 * one of two fragment classes from an AppSettings flag, and it reuses a fragment restored after
 * recreation. Back navigation depends on a boolean extra in the launching intent.
 */
package com.velbevik.view.safety;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.safety.map.SafetyGoogleMapFragment;
import app.safety.map.SafetyMapFragmentFactory;

import app.util5.AppSettings;

public class SafetyMapActivity extends BaseActivity {
    @Override
    public final void backButton() {
        //back goes to the guide when requested, otherwise to the trip planner
        if(!launchGuidePage())
            TripEntryActivity.startTripEntry(this, true, false);
    }

    @Override
    public final void onCreateValidate(Bundle b) {
        super.onCreateValidate(b);

        setContentView(R.layout.safety_map_activity);
        FragmentManager f = getSupportFragmentManager();
        // The tag lookup comes first, so a fragment that the FragmentManager restored after
        // recreation is reused instead of a second copy being stacked in the container.
        Fragment r = f.findFragmentByTag("TC_MAP");
        // The feature check only runs when no tagged fragment exists, so a restored fragment keeps
        // its original class even if the setting has changed since.
        if(r == null)
            r = AppSettings.isFeatureEnabled(this) ? new SafetyGoogleMapFragment() : new SafetyMapFragmentFactory();
        FragmentTransaction fc = f.beginTransaction();
        // Adding a fragment that is already added throws IllegalStateException, so a restored
        // fragment is only shown.
        if(r.isAdded())
            fc.show(r);
        else
            fc.add(R.id.map_fragment_container, r, "TC_MAP");
        fc.commit();
        // Running pending transactions right away makes the fragment part of the activity before
        // onCreateValidate returns, instead of at the next main-thread pass.
        f.executePendingTransactions();
    }

    private boolean launchGuidePage(){
        final Intent i = getIntent();
        // A null intent and a missing extra both give false.
        boolean isReturnToGuide = (i != null) && i.getBooleanExtra("IS_RETURN_TO_GUIDE",false);
        if(isReturnToGuide)
            GuideActivity.launchIfNotRunning(this);
        return isReturnToGuide;
    }
}
