/*
 * Builds one coupon fragment per pager page from that page's trip item, passing the item's row id
 * and id as fragment arguments; the constructor hands its arguments unchanged to the base adapter.
 */
package app.ui.bindings;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.poi.detail.CouponPoiFragment;
import app.trip.model.TripItem;

public final class PoiPagerAdapter extends app.poi.PoiPagerAdapter {

    public PoiPagerAdapter(int forward, boolean singlePoi, FragmentManager fm, Lifecycle currentLifecycle) {
        super(forward, singlePoi, fm, currentLifecycle);
    }

    @Override
    public final Fragment createFragment(int position) {
        // Items in the adapter must be TripItem; any other type fails this cast.
        TripItem item = (TripItem) getItem(position);
        Fragment f = new CouponPoiFragment();
        Bundle args = new Bundle();
        // The row id is stored under num and the item id under KEY_VIEW_ID, the two argument keys
        // set for the fragment.
        args.putInt("num", item.rowId);
        args.putInt("KEY_VIEW_ID", item.id);
        f.setArguments(args);
        return f;
    }
}
