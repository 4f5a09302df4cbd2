/*
 * Shows an itinerary's points on a map screen. initPresenter places a map fragment in the
 * container, initViews wires a horizontal ViewPager2 of POI pages and a list button, and
 * onCreateValidate fetches four view models and attaches observers that wrap this activity.
 * onDestroy hands each stored model back to LiveDataViewModel together with the observer it
 * received, then nulls both, so the fields must still hold the registered instances at that point.
 * ItineraryMapSwitchActivity reuses this flow but changes the back action, layout, screen class
 * and openItinerary.
 */
package com.velbevik.view.itinerary.map;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import app.bridge.MultiTypeDelegate;
import app.compat3.CategoryTabHelper;
import app.detail.AppDetailViewModel;
import app.detail.AppDetailViewModelFactory;
import app.executor2.BackgroundExecutor;
import app.guide.ClickRouter;
import app.task2.ItineraryMapObserver;
import app.task2.PagerPageChangeListener;
import app.viewmodel8.ItineraryViewModelFactory;
import launcher.ActivityLauncher;
import app.factory.ListViewModelFactory;
import app.live.GatedMutableLiveData;
import map.GoogleMapFragment;
import map.SkMapFragmentFactory;
import app.picture.viewmodel.PictureViewModel;
import app.poi2.Trip;
import app.itinerary.map.PoiPagerAdapter;
import app.locale.UserPrefs;
import app.travel.util.TravelUtils;
import app.viewmodel3.DefaultViewModel;
import app.viewmodel3.TripViewModelProvider;
import app.util5.AppSettings;
import viewmodel.base.LiveDataViewModel;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.map.BaseMapViewActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

import java.util.concurrent.Future;

public class ItineraryMapActivity extends BaseMapViewActivity {
    public final static int DEFAULT_FLAG = 0;

    public boolean initialized = true;
    public boolean finishing = false;

    public ViewPager2 pager;

    public PoiPagerAdapter pagerAdapter;

    public ItineraryViewModelFactory poiViewModel;
    public ListViewModelFactory zoomModel;
    public AppDetailViewModelFactory selectionModel;
    public PictureViewModel tripEntryHelper;
    public TripViewModelProvider routeViewModel;

    public ActivityLauncher launcher;

    /**
     * Cancelled through BackgroundExecutor.cancelFuture during onDestroy.
     */
    public Future pendingTask;

    /**
     * Read by ItineraryMapSwitchActivity.backButton, where a trip with both dates set and hasVisit
     * true leads to the order dialog.
     */
    public Trip bottomSheet;

    /**
     * Each observer wraps this activity with its own integer. onDestroy passes the same instance
     * back alongside the model it was attached to, so these fields must not be reassigned before
     * then.
     */
    public ItineraryMapObserver poiListener = new ItineraryMapObserver(this, 1);
    public ItineraryMapObserver selectionListener = new ItineraryMapObserver(this, 2);

    public PagerPageChangeListener pageChangeListener = new PagerPageChangeListener(this, 0);

    public MultiTypeDelegate mapListener = new MultiTypeDelegate(this, 14);

    public ItineraryMapObserver routeListener = new ItineraryMapObserver(this, 3);
    public ItineraryMapObserver selectionObserver = new ItineraryMapObserver(this, 4);

    @Override
    public final String getSubtitle() {

        // Built from getScreenClass(), not getClass(), so the switch subclass gets a key under
        // ItineraryMapActivity's name.
        String key = getScreenClass().getName();

        // Called only for its effect: the return value is ignored, and the static category is read
        // afterwards.
        CategoryTabHelper.getInstance(getApplicationContext());

        // For example, with category 3 the key is KY_CURRENT_SUBJECT_, then ItineraryActivity's
        // full class name, an underscore and 3.
        return "KY_CURRENT_SUBJECT_" + key + "_" + CategoryTabHelper.category;
    }

    @Override
    public final String getDescription() {

        return "id_poi_key_of_br_" + ItineraryActivity.class.getName();
    }

    @Override
    public void backButton() {

        // Back goes to the trip entry screen with flags true and false.
        TripEntryActivity.startTripEntry(this, true, false);
    }

    @Override
    public Class getScreenClass() {

        return ItineraryActivity.class;
    }

    @Override
    public int getLayoutId() {

        return R.layout.itinerary_map_activity;
    }

    @Override
    public final void initPresenter() {

        int layoutResId = R.id.map_fragment_container;

        Fragment fragment;

        FragmentManager manager = getSupportFragmentManager();

        // Looking the fragment up by tag reuses a map fragment the manager already holds, as after
        // recreation, instead of adding a second one.
        if ((fragment = manager.findFragmentByTag("CURRENT_FRAGMENT_MAP")) == null) {

            // With the feature disabled the SkMapFragmentFactory fragment is used; otherwise
            // GoogleMapFragment.
            if (!AppSettings.isFeatureEnabled(getApplicationContext())) {

                fragment = new SkMapFragmentFactory();
            } else {

                fragment = new GoogleMapFragment();
            }
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = android.support.v4.media.StringHelpers.beginTransaction(supportFragmentManager, supportFragmentManager);

        // A fragment found by tag is already added and is only shown. A new one is added under the
        // same tag so the next lookup finds it.
        if (fragment.isAdded()) {

            transaction.show(fragment);
        } else {

            transaction.add(layoutResId, fragment, "CURRENT_FRAGMENT_MAP");
        }

        transaction.commit();

        // Runs the committed transaction at once, so the map fragment is attached when this method
        // returns rather than later on the main thread.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public final void initViews() {

        pager = findViewById(R.id.horzListView1);

        pager.setVisibility(View.VISIBLE);

        pagerAdapter = new PoiPagerAdapter(getSupportFragmentManager(), getLifecycle());

        pager.setAdapter(pagerAdapter);

        // The callback is unregistered and the adapter cleared in onDestroy.
        pager.registerOnPageChangeCallback(pageChangeListener);

        View listBtnNav = findViewById(R.id.listBtn);

        ClickRouter itineraryClickHandler = new ClickRouter(this, 8);
        listBtnNav.setOnClickListener(itineraryClickHandler);

    }

    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {

        super.onCreateValidate(savedInstanceState);

        BaseTask appPrefs = UserPrefs.getInstance(getApplicationContext());
        // Stores true for this class and false for the switch subclass, since that is the only
        // type tested.
        appPrefs.putBoolean("IS_MAP_MODE", !(this instanceof ItineraryMapSwitchActivity));
        // Drops any value saved under the getDescription key, which is the same for both classes.
        appPrefs.removeKey(getDescription());

        poiViewModel = TravelUtils.getViewModel(ItineraryViewModelFactory.class, this);

        // The live data from getLiveData(true) is cast and observed with this activity as
        // lifecycle owner. The model is stored in its field only after the observer is attached.
        ListViewModelFactory listModel = TravelUtils.getViewModel(ListViewModelFactory.class, this);
        ((GatedMutableLiveData) listModel.getLiveData(true)).observe(this, selectionListener);
        zoomModel = listModel;

        AppDetailViewModelFactory detailModel = TravelUtils.getViewModel(AppDetailViewModelFactory.class, this);
        ((AppDetailViewModel) detailModel.getLiveData(true)).observe(this, selectionObserver);
        selectionModel = detailModel;

        // The returned model is the one paired with poiListener in onDestroy.
        tripEntryHelper = PictureViewModel.observePictures(poiListener, this);

        TripViewModelProvider tripModel = TravelUtils.getViewModel(TripViewModelProvider.class, this);
        ((DefaultViewModel) tripModel.liveData).observe(this, routeListener);
        routeViewModel = tripModel;

        // The launcher wraps a fifth observer built with integer 0 and is unregistered in
        // onDestroy.
        launcher = ActivityLauncher.register(new ItineraryMapObserver(this, 0), this);
    }

    @Override
    public final void onDestroy() {

        // Teardown runs after super.onDestroy. The route model goes through observeLive, while the
        // other models go through observeBase.
        super.onDestroy();

        mapListener = null;

        // pager is still null if initViews never ran, so the callback removal is guarded.
        if (pager != null) {
            pager.unregisterOnPageChangeCallback(pageChangeListener);
            pager.setAdapter(null);
            pager = null;
        }

        pagerAdapter = null;
        pageChangeListener = null;

        bottomSheet = null;

        LiveDataViewModel.observeBase(selectionModel, selectionObserver);
        selectionModel = null;
        selectionObserver = null;

        BackgroundExecutor.cancelFuture(pendingTask);
        pendingTask = null;

        LiveDataViewModel.observeBase(zoomModel, selectionListener);
        zoomModel = null;
        selectionListener = null;

        LiveDataViewModel.observeLive(routeViewModel, routeListener);
        routeViewModel = null;
        routeListener = null;

        LiveDataViewModel.observeBase(tripEntryHelper, poiListener);
        tripEntryHelper = null;
        poiListener = null;

        poiViewModel = null;

        ActivityLauncher.unregister(launcher);
        launcher = null;
    }

    public final int getPreferredHeight() {

        Resources resources = getResources();

        // Each dimension is truncated to int before the sum, then 60 pixels are added. With 72.5
        // and 16 this gives 72 + 16 + 60 = 148. A pager measuring 200 raises the result to 200,
        // while a pager that is null or measures 0 leaves it at 148.
        int preferredHeight = (int)resources.getDimension(R.dimen.trip_activity_row_min_height) +
                (int) resources.getDimension(R.dimen.md_default_margin) + 60;

        if (pager != null) {

            preferredHeight = Math.max(preferredHeight, pager.getMeasuredHeight());
        }

        return preferredHeight;
    }

    public void openItinerary() {

        // The switch subclass replaces this with the trip order dialog.
        ItineraryActivity.start(this, true);
    }
}
