/*
 * Same map screen as its parent, with everything except initPresenter inherited. This
 * initPresenter picks TravelMapFragment or TravelMapProvider by the same setting and shows or adds
 * it the same way. It reads no cruise id and sets no fragment arguments, so no code in this class
 * assigns cruiseId.
 */
package com.velbevik.view.travel.destination.map;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alivetravel.app.R;

import app.travelmap.TravelMapFragment;

import app.util5.AppSettings;

import app.travelmap.TravelMapProvider;

public class TripExplorerMapActivity extends TripCruiseExplorerMapActivity {

    @Override
    public final void initPresenter() {
        Fragment mapFragment = this.getSupportFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP");
        if (mapFragment == null) {
            if (AppSettings.isFeatureEnabled(this.getApplicationContext())) {
                mapFragment = new TravelMapFragment();
            } else {
                mapFragment = new TravelMapProvider();
            }
        }
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // As in the parent, executePendingTransactions below makes the commit take effect before
        // this method returns.
        FragmentTransaction transaction = android.support.v4.media.StringHelpers.beginTransaction(fragmentManager, fragmentManager);
        if (mapFragment.isAdded()) {
            transaction.show(mapFragment);
        } else {
            transaction.add(R.id.map_fragment_container, mapFragment, "CURRENT_FRAGMENT_MAP");
        }
        transaction.commit();
        this.getSupportFragmentManager().executePendingTransactions();
    }

}
