package app.guide6;

import android.os.Bundle;

import androidx.fragment.app.f1_2;
import androidx.fragment.app.g0_2;
import androidx.lifecycle.p_2;

import app.list.adapter.FragmentListAdapter;
import app.poi.model.PoiListItem;

public final class GuideMapPagerAdapter extends FragmentListAdapter {
    public GuideMapPagerAdapter(f1_2 fm, p_2 lifecycle) {
        super(fm, lifecycle);
    }

    /**
     * Each page gets its item and a 1-based order, so position 0 becomes order 1.
     * GuideMapRowFragment turns it back with order - 1.
     */
    @Override
    public final g0_2 createFragment(int position) {
        final PoiListItem poi = (PoiListItem) getItem(position);
        g0_2 fragment = new GuideMapRowFragment();
        Bundle args = new Bundle();
        args.putParcelable("poi", poi);
        args.putInt("order", position + 1);
        fragment.setArguments(args);
        return fragment;
    }
}
