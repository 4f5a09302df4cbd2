/*
 * Builds one PoiMapFragment per list position, giving it the VisitItem under "poi" and the 1-based
 * page number under "position", the keys PoiMapFragment.onCreate reads.
 */
package app.itinerary.map;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.list.adapter.FragmentListAdapter;

import app.visit.VisitItem;

public final class PoiPagerAdapter extends FragmentListAdapter {

	public PoiPagerAdapter(FragmentManager fa, Lifecycle lifecycle) {
		super(fa, lifecycle);
	}

	@Override
	public final Fragment createFragment(int p1) {
		VisitItem item = (VisitItem)getItem(p1);
		Fragment frag = new PoiMapFragment();
		Bundle args = new Bundle();
		args.putParcelable("poi", item);
		args.putInt("position", (p1 + 1));
		frag.setArguments(args);
		return frag;
	}
}
