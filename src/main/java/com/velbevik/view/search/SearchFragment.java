/*
 * Shows a two-tab search screen: a ViewPager2 of search pages plus a pair of toggle buttons that
 * act as its tab bar. The fragment argument "K_I_D_M" sets dialog mode, which picks the layout and
 * is also passed to the page adapter. When the view is created, the fragment reads the search
 * keyword from the host's getCity, builds the toggle group, attaches touch listeners and the
 * adapter, and then starts on the first tab. Fields set in onViewCreated are cleared again in
 * onDestroy.
 */
package com.velbevik.view.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.viewpager2.widget.ViewPager2;

import com.alivetravel.app.R;
import com.velbevik.view.more.search.MoreSearchPoiListActivity;

import app.location5.BaseDialogFragment;
import app.travel.list.ChangeObserver;
import app.session.SessionPagerAdapter;
import app.search.SearchTabTouchListener;
import app.viewmodel.SelectionController;
import launcher.ActivityLauncher;
import app.travel.util.TravelUtils;
import app.trip.viewmodel.TripViewModelFactory;

import ui.ToggleTouchListener;

public class SearchFragment extends BaseDialogFragment {
    public boolean isDialogMode;
    public String searchKeyword;
    public ActivityLauncher toggleGroup;
    public ViewPager2 viewPager;

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        final Bundle a = getArguments();
        // If there is no arguments bundle or no key, the screen uses normal (non-dialog) mode.
        isDialogMode = a != null ? a.getBoolean("K_I_D_M", false) : false;
    }

    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        // The full layout is used only when dialog mode is off and the host is not
        // MoreSearchPoiListActivity; either condition alone switches to the dialog layout.
        return i.inflate((!isDialogMode && !(getActivity() instanceof MoreSearchPoiListActivity))? R.layout.search_fragment: R.layout.search_dialog_mode_fragment, c, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // All three references are set in onViewCreated and released here so that the destroyed
        // views are not held.
        searchKeyword = null;
        toggleGroup = null;
        viewPager = null;
    }

    @Override
    public final void onViewCreated(View v, Bundle b){
        super.onViewCreated(v, b);
        checkAttached();
        // The selector view is hidden in both layouts, so each layout must contain R.id.selector
        // or this line throws a NullPointerException.
        v.findViewById(R.id.selector).setVisibility(android.view.View.GONE);
        // The keyword comes from the host callback and is passed into the pager adapter below, so
        // it must be read before the adapter is built.
        searchKeyword = getActivityCallback().getCity();
        //search viewPager tab
        final ToggleButton firstTB = v.findViewById(R.id.firstTB);
        final ToggleButton secondTB = v.findViewById(R.id.secondTB);
        toggleGroup = new ActivityLauncher(firstTB, secondTB);
        // Each toggle's touch listener gets a SearchTabTouchListener built with this fragment, so
        // the buttons act on the fragment rather than on the pager directly.
        viewPager = v.findViewById(R.id.searchViewPager);
        ((ToggleButton) toggleGroup.rightToggleButton).setOnTouchListener(new ToggleTouchListener(toggleGroup, new SearchTabTouchListener(this, 0), 1));
        ((ToggleButton) toggleGroup.leftToggleButton).setOnTouchListener(new ToggleTouchListener(toggleGroup, new SearchTabTouchListener(this, 1), 0));
        // requireActivity throws IllegalStateException when the fragment is detached, so each
        // checkAttached call stops setup before work that needs the host.
        checkAttached();
        // The adapter uses the child fragment manager and this fragment's lifecycle, which ties
        // the pages to this fragment rather than to the activity.
        viewPager.setAdapter(new SessionPagerAdapter(searchKeyword, isDialogMode, getChildFragmentManager(), getLifecycle()));
        checkAttached();
        //initialize the fragment view model
        final TripViewModelFactory t = TravelUtils.getActivityViewModel(TripViewModelFactory.class, getActivity());
        final ChangeObserver observer = new ChangeObserver(this, 9);
        // The observer is attached against the host activity, which is why attachment is checked
        // just before this point.
        SelectionController.attachTo(observer, getActivity());
        //load the default selected tab
        toggleGroup.selectFirst(true);
        // Selecting the first toggle and page 0 together makes the tab buttons and the pager start
        // out showing the same tab.
        viewPager.setCurrentItem(0);
    }

    /** The screen reads its search text and view model from the host activity, so it must be attached. */
    private void checkAttached() {
        // Only the exception from requireActivity matters here; its return value is discarded.
        requireActivity();
    }
}
