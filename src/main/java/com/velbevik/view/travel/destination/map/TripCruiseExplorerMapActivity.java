/*
 * Shows a map for a cruise with a horizontal pager of items below it. initPresenter reuses or
 * creates the map fragment, choosing its class from a feature setting. It passes the fragment the
 * cruise id from the "ZTIDES_ZCRUISEID" extra when that id is positive, then shows or adds the
 * fragment synchronously. onCreateValidate reads the accent colour, subscribes cruiseCallback to
 * one view model, obtains the map loader with mapCallback and queues a background task with the
 * cruise id. onDestroy hands each callback back to its loader, unhooks the pager and nulls the
 * references.
 */
package com.velbevik.view.travel.destination.map;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import app.task2.PagerPageChangeListener;

import com.alivetravel.app.R;
import com.velbevik.view.map.BaseMapViewActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.compat.ColorUtils;

import x1.MapActionHandler;

import xt.CruiseListener;

import app.trip.timeline.TripViewModelFactory;

import app.cruise.map.GoogleCruiseMapFragment;
import app.cruise.map.CruiseMapFragmentHost;

import app.util5.AppSettings;

import app.task2.MultiTask;

import app.viewmodel3.TripViewModelProvider;
import app.viewmodel3.DefaultViewModel;

import app.viewmodel8.ItineraryViewModelFactory;

import app.trip.timeline.TripDayViewModel;

import app.travelmap2.TravelMapPagerAdapter;

import app.travel.util.TravelUtils;

import app.executor2.BackgroundExecutor;

public class TripCruiseExplorerMapActivity extends BaseMapViewActivity {
    public static final int NO_FLAGS = 0;

    /**
     * Set in initViews; onDestroy detaches its adapter and page callback.
     */
    public ViewPager2 mapPager;
    /**
     * Positive only when the intent carried a positive "ZTIDES_ZCRUISEID"; -1 when the intent
     * lacked that extra.
     */
    public int cruiseId;
    public MapActionHandler actionHandler;
    public TravelMapPagerAdapter mapPagerAdapter;

    public int accentColor;

    public TripViewModelFactory mapLoader;
    public TripViewModelProvider mapRequest;
    public ItineraryViewModelFactory itineraryFactory;
    /**
     * Unregistered from mapPager in onDestroy.
     */
    public PagerPageChangeListener pageChangeListener = new PagerPageChangeListener(this, 11);
    public CruiseListener cruiseCallback = new CruiseListener(this, 0);
    public CruiseListener mapCallback = new CruiseListener(this, 1);

    public TripCruiseExplorerMapActivity() {
        this.actionHandler = new MapActionHandler(this, 3);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.trip_map_activity;
    }

    @Override
    public void initPresenter() {
        // Looking the fragment up by tag first means that a fragment the manager already holds,
        // for example after recreation, is reused instead of a second one being added.
        Fragment mapFragment = this.getSupportFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP");
        if (mapFragment == null) {
            if (AppSettings.isFeatureEnabled(this.getApplicationContext())) {
                mapFragment = new GoogleCruiseMapFragment();
            } else {
                mapFragment = new CruiseMapFragmentHost();
            }
        }
        Intent cruiseId = getIntent();
        // A null intent leaves cruiseId untouched and the flag false.
        boolean isCruiseIdValid = false;
        if (cruiseId != null) {
            this.cruiseId = cruiseId.getIntExtra("ZTIDES_ZCRUISEID", -1);
            int cruiseIdValue = this.cruiseId;
            isCruiseIdValid = false;
            if (cruiseIdValue > 0) {
                isCruiseIdValid = true;
            }
        }
        // With no positive id the fragment gets no new arguments; a reused fragment keeps whatever
        // arguments it already had.
        if (isCruiseIdValid) {
            Bundle args = new Bundle();
            args.putInt("ZTIDES_ZCRUISEID", this.cruiseId);
            mapFragment.setArguments(args);
        }
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = android.support.v4.media.StringHelpers.beginTransaction(fragmentManager, fragmentManager);
        // A reused fragment is shown; a new one is added to the map container under the same tag
        // the lookup above searches for.
        if (mapFragment.isAdded()) {
            transaction.show(mapFragment);
        } else {
            transaction.add(R.id.map_fragment_container, mapFragment, "CURRENT_FRAGMENT_MAP");
        }
        transaction.commit();
        // Runs the commit immediately, so the fragment is attached by the time this method
        // returns.
        this.getSupportFragmentManager().executePendingTransactions();
    }


    @Override
    public final void initViews() {
        this.mapPager = this.findViewById(R.id.horzListView1);
        this.mapPager.setVisibility(View.VISIBLE);
        // The adapter is bound to this activity's fragment manager and lifecycle.
        this.mapPagerAdapter = new TravelMapPagerAdapter(this.getSupportFragmentManager(), this.getLifecycle());
        this.mapPager.setAdapter(this.mapPagerAdapter);
    }

    @Override
    public final void backButton() {
        TripEntryActivity.startTripEntry(this, true, false);
    }

    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);
        this.accentColor = ColorUtils.getColor(this.getApplicationContext(), R.color.mainColor);
        this.itineraryFactory = TravelUtils.getActivityViewModel(ItineraryViewModelFactory.class, this);

        CruiseListener listener = this.cruiseCallback;
        TripViewModelProvider factory =
                TravelUtils.getActivityViewModel(TripViewModelProvider.class, this);
        ((DefaultViewModel) factory.liveData).observe(this, listener);
        this.mapRequest = factory;

        this.mapLoader = TripViewModelFactory.obtain(this.mapCallback, this);
        // cruiseId is assigned only in initPresenter; until that has run it holds the int
        // default 0.
        int cruiseId = this.cruiseId;
        TripDayViewModel viewModel = (TripDayViewModel) this.mapLoader.getLiveData(false);
        // Queues the task on the image pool with the cruise id, 14 and the loader's view model.
        BackgroundExecutor.runOnImagePool(new MultiTask(cruiseId, 14, viewModel));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.actionHandler = null;
        if (this.mapPager != null) {
            this.mapPager.unregisterOnPageChangeCallback(this.pageChangeListener);
            this.mapPager.setAdapter(null);
            this.mapPager = null;
        }
        this.mapPagerAdapter = null;
        this.pageChangeListener = null;
        if (this.mapLoader != null) {
            // Each callback is passed back to its loader before that loader reference is cleared,
            // and the callback field is nulled only after that call.
            this.mapLoader.observe(this.mapCallback);
            this.mapLoader = null;
        }
        this.mapCallback = null;
        if (this.mapRequest != null) {
            this.mapRequest.observe(this.cruiseCallback);
            this.mapRequest = null;
        }
        this.cruiseCallback = null;
        this.itineraryFactory = null;
    }

    /**
     * Adds the row minimum height, the default margin and a fixed 60, all in pixels
     * (getDimension's float results are truncated to int), and lets a taller measured pager win.
     * For example, 168 + 48 + 60 = 276; a pager measured at 300 gives 300, and an unmeasured pager
     * (0) gives 276.
     */
    public final int getContentHeight() {
        Resources resources = this.getResources();
        int h = (int)resources.getDimension(R.dimen.trip_activity_row_min_height);
        int padding = (int)resources.getDimension(R.dimen.md_default_margin);
        h = (h + padding + 60);
        if (this.mapPager != null) {
            return Math.max(h, this.mapPager.getMeasuredHeight());
        }
        return h;
    }
}
