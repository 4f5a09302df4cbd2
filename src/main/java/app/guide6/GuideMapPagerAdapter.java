/*
 * Creates one GuideMapRowFragment per list position, passing the item there under "poi" and a
 * 1-based "order" in its arguments.
 */
package app.guide6;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.list.adapter.FragmentListAdapter;
import app.poi.model.PoiListItem;

public final class GuideMapPagerAdapter extends FragmentListAdapter {
    public GuideMapPagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
    }

    @Override
    public final Fragment createFragment(int position) {
        final PoiListItem poi = (PoiListItem) getItem(position);
        Fragment fragment = new GuideMapRowFragment();
        Bundle args = new Bundle();
        args.putParcelable("poi", poi);
        // Position 0 gives order 1; GuideMapRowFragment subtracts 1 again to get its index.
        args.putInt("order", position + 1);
        fragment.setArguments(args);
        return fragment;
    }
}
