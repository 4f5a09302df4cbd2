/*
 * Abstract base for map browse screens that pair a map fragment with a horizontal ViewPager2 of
 * items. onCreateValidate clears the stored POI key, gets activity-scoped view models and attaches
 * the observer fields to them; onDestroy passes the same model and observer pairs back and nulls
 * each field. Subclasses supply the view model and the list, selection, toggle and add-to-trip
 * handling. Preference keys join the screen class name, the subject id and the current category
 * tab, so overriding getScreenClass moves every key. initDates loads the subject and its date
 * range once and stores them in fields that subclasses read.
 */
package com.velbevik.view.browse.map;

import app.locale.UserPrefs;

import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.task2.PagerPageChangeListener;

import com.alivetravel.app.R;
import com.bumptech.glide.d_2;
import com.velbevik.view.component.AddRemoveButtonTextView;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.map.BaseMapViewActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.poi2.SubjectItem2;
import app.poi2.Trip;

import app.guide.map.MapObserver;
import app.guide.map.MultiTypeHandler;

import app.guide6.GuideMapPagerAdapter;

import java.time.OffsetDateTime;
import java.util.ArrayList;

import app.base.AppViewModel;

import app.map6.BaseMapFragment;

import app.database.TravelDatabase;

import app.compat3.CategoryTabHelper;

import viewmodel.base.LiveDataViewModel;

import app.util5.AppSettings;
import app.util5.AppUtils;

import app.travel.util.TravelUtils;

import app.detail.MapDetailViewModelFactory;

import app.helpers.TaskDispatcher;

import app.executor2.BackgroundExecutor;

import app.viewmodel8.ItineraryViewModelFactory;

import app.viewmodel.SelectionController;

import app.poi.model2.PoiViewModelProvider;

import app.picture.viewmodel.PictureViewModel;

import app.viewmodel3.DefaultViewModel;
import app.viewmodel3.TripViewModelProvider;

import app.location4.LocationCache;

import app.ui2.ClickDispatcher;

import app.task3.TaskRunnable;

import app.map.browse.GoogleMapBrowserFragment;
import app.map.browse.SkMapBrowserHost;

public abstract class BaseDravoLiaMapActivity<GALLERY_VIEW_MODEL extends AppViewModel> extends BaseMapViewActivity {
    public static final int mapDefaultCode = 0;
    public AppViewModel viewModel;
    /**
     * Stays -1 until refreshItinerary records the pager's current item.
     */
    public int currentPage = -1;
    public OffsetDateTime endDate;
    public boolean dateRangeLoaded;
    /**
     * Holds the mode string chosen in initDates; only "trip_dates" and "ac_date" (any case) come
     * with startDate and endDate, and other modes leave both null.
     */
    public String dateMode;
    public boolean mapEnabled = true;
    public Location lastLocation;
    public PictureViewModel statusHandler;
    public PoiViewModelProvider dataLoader;
    public GuideMapPagerAdapter listAdapter;
    public TripViewModelProvider mapModel;
    public SelectionController actionHandler;
    public ItineraryViewModelFactory presenter;
    /**
     * Each handler below is built with this activity and a distinct int; the MapObservers are
     * attached in onCreateValidate and passed back with their model in onDestroy.
     */
    public MultiTypeHandler backHandler = new MultiTypeHandler(this, 0);
    public PagerPageChangeListener pageCallback = new PagerPageChangeListener(this, 4);
    public OffsetDateTime startDate;
    public Trip itinerary;
    /**
     * Pairs: checkListener with dataLoader, dialogListener with statusHandler, favoriteListener
     * with mapModel, pageListener with actionHandler.
     */
    public MapObserver checkListener = new MapObserver(this, 2);
    public MapObserver dialogListener = new MapObserver(this, 3);
    public MapObserver favoriteListener = new MapObserver(this, 1);
    public boolean loading = false;
    public MapObserver pageListener = new MapObserver(this, 0);
    /**
     * Set only in initViews; submitItems and refreshItinerary use it without a null check.
     */
    public ViewPager2 pager;
    public int subjectId;

    @Override
    public final int getLayoutId() {
        return R.layout.guide_browser_map_activity;
    }

    @Override
    public void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);
        // Runs before any view model exists, so the pref under getDescription() is removed on
        // every create, including a recreation.
        resetPoiState();
        this.presenter = TravelUtils.getActivityViewModel(ItineraryViewModelFactory.class, this);
        this.dataLoader = PoiViewModelProvider.create(this.checkListener, this);
        // Subclass hook; its result is kept as viewModel, and subclasses cast it back to their own
        // model type.
        this.viewModel = createViewModel();
        statusHandler = PictureViewModel.observePictures(this.dialogListener, this);
        TripViewModelProvider provider = TravelUtils.getActivityViewModel(TripViewModelProvider.class, this);
        ((DefaultViewModel) provider.liveData).observe(this, this.favoriteListener);
        this.mapModel = provider;
        this.actionHandler = SelectionController.attachTo(this.pageListener, this);
    }

    @Override
    public void backButton() {
        try {
            // Any exception while starting trip entry falls back to the guide screen.
            TripEntryActivity.startTripEntry(this, true, false);
        } catch (Exception e) {
            GuideActivity.launchIfNotRunning(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        backHandler = null;
        if (pager != null) {
            // Unregistered before the adapter is cleared and while pageCallback is still set,
            // because the field is nulled a few lines later.
            pager.unregisterOnPageChangeCallback(pageCallback);
            pager.setAdapter(null);
            pager = null;
        }
        listAdapter = null;
        pageCallback = null;
        this.itinerary = null;
        AppViewModel appViewModel = this.viewModel;
        if (appViewModel != null) {
            // removeObservers(this) drops every observer this activity registered on that
            // LiveData.
            LiveData liveData = appViewModel.liveData;
            if (liveData != null) {
                liveData.removeObservers(this);
            }
        }
        this.viewModel = null;
        // Each model is passed with its observer before both fields are nulled; reordering these
        // lines would pass nulls.
        LiveDataViewModel.observeLive(this.mapModel, this.favoriteListener);
        this.mapModel = null;
        this.favoriteListener = null;
        LiveDataViewModel.observeLive(this.actionHandler, this.pageListener);
        this.actionHandler = null;
        this.pageListener = null;
        this.presenter = null;
        this.lastLocation = null;
        this.dateMode = null;
        this.startDate = null;
        this.endDate = null;
        LiveDataViewModel.observeLive(this.dataLoader, this.checkListener);
        this.dataLoader = null;
        this.checkListener = null;
        LiveDataViewModel.observeBase(statusHandler, this.dialogListener);
        statusHandler = null;
        this.dialogListener = null;
    }

    public abstract void saveSelection();

    public abstract void openList();

    public final void submitItems(ArrayList curItems) {
        // Requires initViews to have run. The callback is detached before the new list goes in, so
        // page changes made by the update are not delivered to it.
        pager.unregisterOnPageChangeCallback(pageCallback);
        this.listAdapter.submitList(curItems, new TaskRunnable(this, 4));
    }

    @Override
    public final void initViews() {
        pager = findViewById(R.id.horzListView1);
        pager.setVisibility(View.VISIBLE);
        // The adapter is tied to this activity's fragment manager and lifecycle.
        listAdapter = new GuideMapPagerAdapter(getSupportFragmentManager(), getLifecycle());
        pager.setAdapter(listAdapter);
        findViewById(R.id.listBtn).setOnClickListener(new ClickDispatcher(this, 11));
    }

    @Override
    public void initPresenter() {
        // A fragment already tagged CURRENT_FRAGMENT_MAP is reused, so a recreated activity does
        // not add a second map. Otherwise the feature setting picks GoogleMapBrowserFragment when
        // on and SkMapBrowserHost when off. A tagged fragment of another type fails the cast.
        Fragment fragment = (BaseMapFragment) getSupportFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP");
        if (fragment == null) {
            boolean enabled = AppSettings.isFeatureEnabled(getApplicationContext());
            if (enabled) {
                fragment = new GoogleMapBrowserFragment();
            } else {
                fragment = new SkMapBrowserHost();
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A reused fragment is shown; a new one is added under the tag so the next lookup finds
        // it.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.map_fragment_container, fragment, "CURRENT_FRAGMENT_MAP");
        }
        transaction.commit();
        // Runs the commit at once, so the map fragment is attached when this method returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public final void onPositiveBtnClick(int sourceId, String text, Object extra) {
        super.onPositiveBtnClick(sourceId, text, extra);
        // Acts only on the positive button of the "closed for this day" dialog with non-blank
        // text; that work runs on the I/O executor.
        if (sourceId == R.string.This_point_of_interest_seems_to_be_closed_for_this_day_and_this_period___Add_it_anyway__ && !AppUtils.isBlank(text)) {
            BackgroundExecutor.runOnIo(new TaskDispatcher(this, text, 1));
        }
    }

    public abstract AppViewModel createViewModel();

    @Override
    public Class getScreenClass() {
        return ItineraryActivity.class;
    }

    /**
     * Example: subjectId 5 on this base class gives "optComp_new_j8_" + ItineraryActivity's full
     * name + "_5_" + the current category.
     */
    public String getOptionKey() {
        return "optComp_new_j8_" + getScreenClass().getName() + "_" + this.subjectId + "_" + CategoryTabHelper.getInstance(getApplicationContext()).category;
    }

    /**
     * Same pattern as getOptionKey with a startdate_ marker; initDates reads a long under it,
     * defaulting to -1.
     */
    public String getStartDateKey() {
        return "optComp_new_j8_startdate_" + getScreenClass().getName() + "_" + this.subjectId + "_" + CategoryTabHelper.getInstance(getApplicationContext()).category;
    }

    /**
     * End-date counterpart of getStartDateKey, also read as a long with default -1.
     */
    public String getEndDateKey() {
        return "optComp_new_j8_enddate_" + getScreenClass().getName() + "_" + this.subjectId + "_" + CategoryTabHelper.getInstance(getApplicationContext()).category;
    }

    /**
     * Runs its body at most once, until dateRangeLoaded is cleared. The subject id comes from
     * prefs under getSubtitle() and defaults to 0 when unset.
     */
    public void initDates() {
        boolean flag = this.dateRangeLoaded;
        if (!flag) {
            TravelDatabase dataBase = getDb();
            UserPrefs prefs = UserPrefs.getInstance(getApplicationContext());
            // Asks the location cache only when no location is held yet.
            if (lastLocation == null) {
                lastLocation = LocationCache.instance.getRecentLocation();
            }
            // This is the subject id the pref under getSubtitle() supplies; the 0 is its default.
            int saved = prefs.getInt(0, getSubtitle());
            this.subjectId = saved;
            // flag is reused here to hold whether the subject is an event, which d_2.K receives.
            flag = SubjectItem2.loadSubjectInfo(saved, dataBase).isEvent();
            int sid = this.subjectId;
            String savedDate = d_2.K(sid, flag, itinerary, getOptionKey(), dataBase);
            this.dateMode = savedDate;
            // The second test reads the field just set to savedDate, so both checks look at the
            // same string.
            if (!"trip_dates".equalsIgnoreCase(savedDate) && !"ac_date".equalsIgnoreCase(dateMode)) {
                this.dateMode = dateMode;
                this.startDate = null;
                this.endDate = null;
            } else {
                // Both timestamps default to -1 when unset; getOpeningTimes turns them into a
                // pair, with index 0 the start and index 1 the end.
                long dateData = prefs.getLong(-1L, getStartDateKey());
                long endtime = prefs.getLong(-1L, getEndDateKey());
                OffsetDateTime[] dates = AppUtils.getOpeningTimes(dateData, endtime, itinerary);
                String s = this.dateMode;
                OffsetDateTime start = dates[0];
                OffsetDateTime end = dates[1];
                this.dateMode = s;
                this.startDate = start;
                this.endDate = end;
            }
            this.dateRangeLoaded = true;
        }
    }

    public final int getListHeight() {
        int maxHeight;
        Resources resources = getResources();
        // Each dimension is truncated to int on its own before adding. Example: a 100 row height,
        // a 16 margin and 60 give 176; a pager measured at 240 raises it to 240, while an
        // unmeasured pager (0) leaves 176.
        int height = (int) resources.getDimension(R.dimen.trip_activity_row_min_height);
        height += (int) resources.getDimension(R.dimen.md_default_margin);
        height += 60;
        if (pager != null) {
            maxHeight = pager.getMeasuredHeight();
            if (maxHeight > height) {
                height = maxHeight;
            }
        }
        return height;
    }

    public abstract void onAddToTrip(int poiId, int date, boolean isFav);

    public abstract void onItemToggled(int i, int status, AddRemoveButtonTextView button);

    /**
     * Uses the overridable getDescription(), so a subclass that changes that key clears its own
     * entry.
     */
    public void resetPoiState() {
        UserPrefs prefs = UserPrefs.getInstance(getApplicationContext());
        String poiKey = getDescription();
        prefs.removeKey(poiKey);
    }

    @Override
    public String getDescription() {
        return "id_poi_key_of_br_" + getScreenClass().getName() + "_" + CategoryTabHelper.getInstance(getApplicationContext()).category;
    }

    @Override
    public String getSubtitle() {
        return "KY_CURRENT_SUBJECT_" + this.getScreenClass().getName() + "_" + CategoryTabHelper.getInstance(getApplicationContext()).category;
    }

    public final void refreshItinerary() {
        // The current page is saved before the itinerary, which may be null, is posted to the
        // activity-scoped MapDetailViewModelFactory.
        currentPage = pager.getCurrentItem();
        Trip trip = this.itinerary;
        MapDetailViewModelFactory cachedUpdateModel = TravelUtils.getActivityViewModel(MapDetailViewModelFactory.class, this);
        cachedUpdateModel.postUpdate(trip);
    }
}
