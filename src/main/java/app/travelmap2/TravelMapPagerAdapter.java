package app.travelmap2;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.list.adapter.FragmentListAdapter;
import app.poi2.ParcelablePoint;

/**
 * Pager adapter of the travel map rows
 */
public final class TravelMapPagerAdapter extends FragmentListAdapter {

    /**
     * This is the travel map pager adapter constructor
     *
     * @param fileManager is used to manage fragments
     * @param lifecycle   is the lifecycle passed to the adapter
     */
    public TravelMapPagerAdapter(
        final FragmentManager fileManager,
        final Lifecycle lifecycle) {
        // Goes up
        super(fileManager, lifecycle);
    }

    /**
     * This methods creates a fragment
     *
     * @param position is the fragment position
     * @return a new fragment
     */
    @Override
    public final Fragment createFragment(int position) {
        // Gets current marker
        ParcelablePoint marker = (ParcelablePoint) getItem(position);
        // Creates a new fragment
        final Fragment file = new TravelMapRowFragment();
        // Inits and builds a new bundle
        final Bundle bundle = new Bundle();
        // This key must match the one TravelMapRowFragment.onCreate reads, or the row is left
        // unfilled.
        bundle.putParcelable("markerDataInfo", marker);
        // The order is one-based, so position 0 is stored as 1.
        bundle.putInt("order", position + 1);
        file.setArguments(bundle);
        // Returns the fragment
        return file;
    }

}
