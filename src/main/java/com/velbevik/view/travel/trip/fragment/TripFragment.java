/*
 * Shows trip lists as tabbed pages. onCreateView inflates the layout and keeps the ViewPager2 and
 * TabLayout in a PagerTabsBinding. onViewCreated then sets the adapter on the pager and links the
 * tabs through setUpTabs. It also fetches the view models, observes the trip model's events,
 * dispatches a first action and registers an activity-level monitor. onDestroy undoes all of this,
 * so the binding must exist before onViewCreated or setUpTabs runs.
 */
package com.velbevik.view.travel.trip.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.trips.TripPagerAdapter;
import binding.PagerTabsBinding;
import app.location5.BaseDialogFragment;
import app.trips.loader.TripListLoaderFactory;
import launcher.ActivityLauncher;
import trip.observer.TripFragmentObserver;
import app.task2.PagerPageChangeListener;
import app.trip.viewmodel.PtfTripViewModel;
import app.trip.viewmodel.CtfTripViewModel;
import com.google.android.material.tabs.TabLayoutMediator;
import app.itinerary.dialogs.BackgroundTask;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import tripstate.TripEvents;
import tripstate.TripViewModel;
import app.database.DelegatingHandler;
import app.messages2.ViewUtils;

import com.alivetravel.app.R;
import com.google.android.material.tabs.TabLayout;

public class TripFragment extends BaseDialogFragment {

    /**
     * Replaced on every setUpTabs call. The old mediator is detached first, and the current one is
     * detached again in onDestroy.
     */
    public TabLayoutMediator tabMediator;
    public TripViewModel mainModel;
    public CtfTripViewModel searchModel;
    public PtfTripViewModel searchResultModel;
    public TripListLoaderFactory favoriteModel;
    public TripPagerAdapter pagerAdapter;

    public PagerTabsBinding binding;

    /**
     * Registered on the pager in setUpTabs and unregistered there and in onDestroy. It is nulled
     * after destroy, so setUpTabs must not run after that.
     */
    public PagerPageChangeListener pageChangeCallback = new PagerPageChangeListener(this, 6);
    /**
     * Handle returned by ActivityLauncher.register in onViewCreated. It is unregistered before a
     * new one is registered and in onDestroy.
     */
    public ActivityLauncher connectivityMonitor;
    public int tabPosition;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.trip_fragment, parent, false);

        // id tracks the view being looked up, so the exception below names the first missing one.
        // For example, if the pager is found but the tabs are not, id is sliding_tabs.
        int id = R.id.searchViewPager;
        ViewPager2 viewPager2 = (ViewPager2) ViewUtils.findChildViewById(view, id);
        if (viewPager2 != null) {
            id = R.id.sliding_tabs;
            TabLayout tabLayout = (TabLayout) ViewUtils.findChildViewById(view, id);
            if (tabLayout != null)
            {
                // The layout's root view is cast to ConstraintLayout, so the layout root must be
                // that type.
                ConstraintLayout root = (ConstraintLayout) view;
                binding = new PagerTabsBinding(root, viewPager2, tabLayout);
                return root;
            }
        }
        // Reached when either lookup returns null; the resource name of the missing id goes into
        // the message.
        String resName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the model, loader and adapter references so nothing outlives the fragment.
        mainModel = null;
        searchResultModel = null;
        favoriteModel = null;
        pagerAdapter = null;
        // binding stays null if the view was never created, so listeners are only removed when it
        // exists.
        if(binding != null)
        {
            ((ViewPager2) binding.first).unregisterOnPageChangeCallback(pageChangeCallback);
            ((TabLayout) binding.second).clearOnTabSelectedListeners();
            binding = null;
        }

        pageChangeCallback = null;
        if(tabMediator != null)
        {
            tabMediator.detach();
            tabMediator = null;
        }

        ActivityLauncher.unregister(connectivityMonitor);
        connectivityMonitor = null;

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is bound to the view lifecycle, so its child pages follow the view, not the
        // fragment instance.
        pagerAdapter = new TripPagerAdapter(getChildFragmentManager(), getViewLifecycleOwner().getLifecycle());
        ((ViewPager2) binding.first).setAdapter(pagerAdapter);

        // Must run after the adapter is set, because the mediator requires an adapter and its tab
        // titles read pagerAdapter's list.
        setUpTabs();

        FragmentActivity activity = requireActivity();
        TripFragmentObserver tripFragmentObserver = new TripFragmentObserver(this, 0);
        TripViewModel tripDetailModel = TravelUtils.getActivityViewModel(TripViewModel.class, activity);
        ((TripEvents) tripDetailModel.getEvents(true)).observe(getViewLifecycleOwner(), tripFragmentObserver);
        // mainModel is assigned here and used later by onPositiveAction and onDestroy.
        mainModel = tripDetailModel;

        DelegatingHandler delegateHandler = new DelegatingHandler(activity);

        Class<CtfTripViewModel> theRestModelClass = CtfTripViewModel.class;
        searchModel = (CtfTripViewModel) delegateHandler.getViewModel(theRestModelClass);

        Class<PtfTripViewModel> menuCheckerModelClass = PtfTripViewModel.class;
        searchResultModel = (PtfTripViewModel) delegateHandler.getViewModel(menuCheckerModelClass);

        favoriteModel = (TripListLoaderFactory) delegateHandler.getViewModel(TripListLoaderFactory.class);

        // Dispatched only after all four models are assigned.
        mainModel.dispatch(193, null);

        // Removes an earlier registration so that a recreated view does not leave two monitors
        // registered.
        if (connectivityMonitor != null) {
            ActivityLauncher.unregister(connectivityMonitor);
        }
        connectivityMonitor = ActivityLauncher.register(new TripFragmentObserver(this, 1), getActivity());
    }

    @Override
    public final void onPositiveAction() {
        mainModel.dispatch(1935, null);
    }


    /** The tab label of a page type of the trip pager. */
    public final String tabTitle(String type) {
        // Matching ignores case: "past_trip" yields the Past trips label. A null or unknown type
        // matches nothing and falls through to the empty string.
        if ("COMING_TRIP".equalsIgnoreCase(type)) {
            return getString(R.string.Upcoming_trips);
        }
        if ("PAST_TRIP".equalsIgnoreCase(type)) {
            return getString(R.string.Past_trips);
        }
        if ("APPROVER".equalsIgnoreCase(type)) {
            return getString(R.string.Approver);
        }
        return "APPROVAL_REQUEST".equalsIgnoreCase(type) ? getString(R.string.Approval_requests) : "";
    }

    /**
     * Can be called again to rebuild the tabs, for example after the page list changes; binding
     * must be non-null.
     */
    public final void setUpTabs() {

        // Detach the page callback and the old mediator before binding the tabs again
        ((ViewPager2) binding.first).unregisterOnPageChangeCallback(pageChangeCallback);
        if (tabMediator != null) {
            tabMediator.detach();
            ((TabLayout) binding.second).clearOnTabSelectedListeners();
        }

        tabMediator = new TabLayoutMediator(
            (TabLayout) binding.second,
            (ViewPager2) binding.first,
            (tab, position) -> tab.setText(tabTitle((String) AppUtils.getItemOrNull(position, pagerAdapter.tripListDiffer.getCurrentList())))
        );

        // attach reads the pager's adapter and creates one tab per page; TabLayoutMediator throws
        // if the pager has no adapter yet.
        tabMediator.attach();

        ((ViewPager2) binding.first).registerOnPageChangeCallback(pageChangeCallback);

    }

}
