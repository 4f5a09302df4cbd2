/*
 * Creates the page fragment for each TripItem in the list and picks the fragment class by the
 * item's subject type, ignoring case. Accommodation, activity and tour each get their own
 * fragment; any other value, including null, gets PoiDetailFragment2. Every page receives the row
 * id as num, the adapter's mode as mode_poi_dialog and the item id as KEY_VIEW_ID. The period type
 * goes to every page except tour, and the fromSuggestions flag goes only to the fallback page.
 */
package app.poi;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.list.adapter.FragmentListAdapter;
import app.poi.detail.AccommodationPoiFragment;
import app.poi.detail.PoiDetailFragment2;
import app.poi.detail.PoiDialogFragment;
import app.poi.detail.TourPoiFragment;
import app.trip.model.TripItem;

public class PoiPagerAdapter extends FragmentListAdapter {

    /**
     * Passed as is to every page under mode_poi_dialog.
     */
    public final int mode;
    /**
     * Read only by the fallback branch, which stores it as IS_FROM_SUGGES.
     */
    public final boolean fromSuggestions;

    public PoiPagerAdapter(int mode, boolean fromSuggestions, FragmentManager parentFragmentManager, Lifecycle lifecycle) {
        super(parentFragmentManager, lifecycle);
        this.mode = mode;
        this.fromSuggestions = fromSuggestions;
    }

    @Override
    public Fragment createFragment(int position) {

        // Every item must be a TripItem. For example, an item with subjectType "Tour" matches the
        // tour branch and gets no period argument.
        TripItem item = (TripItem) getItem(position);
        int num = item.rowId;
        int period = item.periodType;
        String subjectType = item.subjectType;
        int viewId = item.id;

        if ("accommodation".equalsIgnoreCase(subjectType)) {
            AccommodationPoiFragment frag = new AccommodationPoiFragment();
            Bundle args = new Bundle();
            args.putInt("num", num);
            args.putInt("period", period);
            args.putInt("mode_poi_dialog", mode);
            args.putInt("KEY_VIEW_ID", viewId);
            frag.setArguments(args);
            return frag;
        } else if ("activity".equalsIgnoreCase(subjectType)) {
            PoiDialogFragment frag = new PoiDialogFragment();
            Bundle args = new Bundle();
            args.putInt("num", num);
            args.putInt("period", period);
            args.putInt("mode_poi_dialog", mode);
            args.putInt("KEY_VIEW_ID", viewId);
            frag.setArguments(args);
            return frag;
        } else if ("tour".equalsIgnoreCase(subjectType)) {
            TourPoiFragment frag = new TourPoiFragment();
            Bundle args = new Bundle();
            args.putInt("num", num);
            args.putInt("mode_poi_dialog", mode);
            args.putInt("KEY_VIEW_ID", viewId);
            frag.setArguments(args);
            return frag;
        } else {
            PoiDetailFragment2 frag = new PoiDetailFragment2();
            Bundle args = new Bundle();
            args.putInt("num", num);
            args.putInt("period", period);
            args.putInt("mode_poi_dialog", mode);
            args.putBoolean("IS_FROM_SUGGES", fromSuggestions);
            args.putInt("KEY_VIEW_ID", viewId);
            frag.setArguments(args);
            return frag;
        }
    }
}
