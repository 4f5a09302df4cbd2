/*
 * Lists suggested itineraries in a swipe-to-refresh grid. setRange stores a date range and passes
 * it, with the loader's live data, to a background CallbackDispatcher. The loader's live data is
 * observed through rangeListener, and tapped TripSummary items arrive through accept. The first
 * visible position is saved under getSelectionKey on pause and cleared on back, and
 * returningFromGuide stops further saves once back is pressed. Integer request and result codes
 * from the genius screen and the login choice pick the next screen.
 */
package com.velbevik.view.itinerary.suggested;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.camera.core.impl.BaseTask;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;
import com.velbevik.view.itinerary.load.ItineraryLoadActivity;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.LoadSuggestedItineraryWorker;

import app.agenda.ActionClickListener;
import app.analytics.AnalyticsEventBuilder;
import app.ui.bindings.ViewUpdateObserver;
import app.compat3.CategoryTabHelper;
import app.datepicker.RangeConsumer;
import app.datepicker.TripUtils;
import app.dialog2.IndexChangeListener;
import app.dialog2.SuggestionHost;
import app.dialog2.UpgradePopupFragment;
import app.executor2.BackgroundExecutor;
import app.guide.activity.GuideActivityAdapter;
import app.helpers.TaskDispatcher;
import app.login2.LoginSelectionCallback;
import app.login2.LoginSelectionDialog;
import app.guide.action.NavigationHelper;
import app.picture.viewmodel.PictureViewModel;
import app.poi2.Trip;
import app.locale.UserPrefs;
import androidx.activity.result.ActivityResultLauncher;
import app.itinerary.suggested.SuggestedItineraryListener;
import app.itinerary.suggested.SuggestedItineraryObserver;
import app.itinerary.suggested.SuggestedItineraryResultHandler;
import app.viewmodel9.ApplicationViewModel;
import app.viewmodel9.ViewModelFactory;
import app.trip.support.TripHelper;
import app.dispatch.CallbackDispatcher;
import app.travel.util.TravelUtils;
import app.tripsummary.TripSummary;
import app.util5.AnalyticsLogger;
import app.util5.AppUtils;
import app.util5.EventReporter;
import app.util5.SessionStore;
import viewmodel.base.LiveDataViewModel;

import java.time.OffsetDateTime;

public class SuggestedItineraryActivity extends BaseActivity implements IndexChangeListener, RangeConsumer, LoginSelectionCallback, SuggestionHost, SuggestedItineraryListener {
    public final static int SUGGESTED_REQUEST = 0;

    /**
     * Assigned in the instance initializer, before onCreateValidate hands it to observePictures.
     */
    public SuggestedItineraryObserver resultListener;
    /**
     * Set only by backButton, so that onPause stops saving the scroll position. It is not reset
     * afterwards.
     */
    public boolean returningFromGuide;

    /**
     * Range bounds read by loadItineraries. They stay null until setRange runs.
     */
    public OffsetDateTime fromDate;
    public OffsetDateTime toDate;
    public ViewModelFactory suggestionLoader;
    public PictureViewModel poiHelper;
    public SwipeRefreshLayout swipeRefresh;
    public StickyListHeadersRecyclerGridView recyclerView;
    public GuideActivityAdapter adapter;
    public SuggestedItineraryObserver rangeListener = new SuggestedItineraryObserver(this, 0);
    /**
     * Registered in setupActivityResult and unregistered in onDestroy.
     */
    public ActivityResultLauncher geniusLauncher;

    {
        new ViewUpdateObserver(this, 7);
        resultListener = new SuggestedItineraryObserver(this, 1);
    }

    public static void launch(Activity activity) {

        // Returns without starting anything when TravelUtils reports the activity unavailable.
        if (TravelUtils.isActivityUnavailable(activity)) {
            return;
        }

        NavigationHelper.startActivityOfClass(activity, SuggestedItineraryActivity.class, true);
    }

    @Override
    public final void backButton() {

        BaseTask appPrefs = UserPrefs.getInstance(getApplicationContext());
        appPrefs.removeKey(getSelectionKey());

        // Set before the guide is launched, because starting it pauses this activity and onPause
        // must already see the flag.
        returningFromGuide = true;

        GuideActivity.launchIfNotRunning(this);
    }

    @Override
    public final void accept(Object o) {

        TripSummary tripSummary = (TripSummary) o;

        SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;

        // Taps are ignored while a refresh is running. If the refresh layout is not yet assigned,
        // the tap still goes through.
        if (swipeRefreshLayout == null || !swipeRefreshLayout.isRefreshing()) {

            AnalyticsEventBuilder eventBuilder = new AnalyticsEventBuilder();

            // The analytics item id is the summary's shareId, with item_category set to itinerary.
            eventBuilder.putInt(tripSummary.shareId, "item_id");
            eventBuilder.putString("item_category", "itinerary");

            AnalyticsLogger.logViewItem(getApplicationContext(), eventBuilder.bundle);

            BackgroundExecutor.runOnRender(new TaskDispatcher(this, tripSummary, 23));
        }
    }

    @Override
    public final void onIndexChanged(int requestCode, int resultCode) {
        handleGeniusResult(requestCode, resultCode);
    }

    public final void handleGeniusResult(int requestCode, int resultCode) {

        // Only request code 55600 is handled. Result 2350011 opens the itinerary, 2350010
        // relaunches ItineraryGeniusActivity through geniusLauncher, and any other result does
        // nothing.
        if (requestCode == 55600) {

            if (resultCode == 2350011) {

                NavigationHelper.openItinerary(this, true);
            } else if (resultCode == 2350010) {

                TravelUtils.launchIntent(new Intent(this, ItineraryGeniusActivity.class), geniusLauncher);
            }
        }
    }

    public final String getSelectionKey() {
        // Uses the runtime class, giving the same current_selection_ format that
        // ItineraryMapSwitchActivity builds with a fixed class name. For example: this class's
        // full name, an underscore and the category.
        String name = getClass().getName();
        CategoryTabHelper.getInstance(getApplicationContext());
        return "current_selection_" + name + "_" + CategoryTabHelper.category;
    }

    public final void stopRefreshingIfOffline() {

        // Leaves the spinner alone while finishing, or while LoadSuggestedItineraryWorker has
        // active work under id 2018.
        if (isFinishing() || BaseWorker.hasActiveWork(2018, getApplicationContext(), LoadSuggestedItineraryWorker.class)) {

            return;
        }

        boolean noInternet = TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this);

        // The spinner is stopped only when ensureNetworkWithLater returns false; a true result
        // keeps it running.
        if (!noInternet) {

            swipeRefresh.setRefreshing(false);
        }
    }

    public final void loadItineraries() {

        // fromDate and toDate are read from the fields when the task is built, so the values from
        // the latest setRange are used.
        ApplicationViewModel viewModel = (ApplicationViewModel) suggestionLoader.getLiveData(false);
        BackgroundExecutor.runInBackground(new CallbackDispatcher(viewModel, fromDate, toDate, 12));
    }

    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {

        super.onCreateValidate(savedInstanceState);

        setContentView(R.layout.guide_suggested_itinerary_activity);

        // Clears the static current trip before the list is built.
        Trip.current = null;

        findViewById(R.id.refreshBtn).setOnClickListener(new ActionClickListener(this, 5));

        findViewById(R.id.onlineBtn).setVisibility(View.GONE);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        AppUtils.styleSwipeRefresh(swipeRefreshLayout);

        swipeRefresh = swipeRefreshLayout;

        int maxDistance = (int) AppUtils.dpToPx(24, getResources().getDisplayMetrics());
        // The refresh spinner starts at offset 0 and is pulled down to 24dp converted to pixels
        // for this display.
        swipeRefreshLayout.setProgressViewOffset(false, 0, maxDistance);

        swipeRefresh.setOnRefreshListener(new SuggestedItineraryResultHandler(this));

        recyclerView = findViewById(R.id.recyclerViewList);

        TripUtils.setupRecyclerView(recyclerView, false, 2, getApplicationContext());

        adapter = new GuideActivityAdapter(this, 9);
        recyclerView.setAdapter(adapter);

        // rangeListener is attached with this activity as lifecycle owner. The same loader and
        // listener are passed to LiveDataViewModel in onDestroy.
        ViewModelFactory loader = TravelUtils.getViewModel(ViewModelFactory.class, this);
        ((ApplicationViewModel) loader.getLiveData(true)).observe(this, rangeListener);
        suggestionLoader = loader;
        poiHelper = PictureViewModel.observePictures(resultListener, this);

        EventReporter.logActivityView(getApplicationContext(), "Suggested");
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
        // super.onDestroy runs first. Then the recycler, adapter, both model and listener pairs,
        // the refresh layout and the launcher are released and nulled.
        AppUtils.resetRecyclerView(recyclerView);
        recyclerView = null;
        AppUtils.releaseLoader(adapter);
        adapter = null;
        LiveDataViewModel.observeBase(suggestionLoader, rangeListener);
        suggestionLoader = null;
        rangeListener = null;

        LiveDataViewModel.observeBase(poiHelper, resultListener);
        poiHelper = null;
        resultListener = null;

        swipeRefresh = null;

        TravelUtils.unregisterLauncher(geniusLauncher);
        geniusLauncher = null;
    }

    @Override
    public final void onPause() {

        // Saves only positions above 0, so scrolling back to the top leaves any earlier saved
        // position in place. After backButton, the key it removed is not written again.
        if (!returningFromGuide && recyclerView != null && recyclerView.getFirstVisiblePosition() > 0) {

            BaseTask appPrefs = UserPrefs.getInstance(getApplicationContext());
            appPrefs.putInt(recyclerView.getFirstVisiblePosition(), getSelectionKey());
        }

        super.onPause();
    }

    @Override
    public final void setupActivityResult() {

        super.setupActivityResult();
        // Created here rather than in onCreateValidate. handleGeniusResult launches through it.
        geniusLauncher = TravelUtils.registerResultLauncher(new SuggestedItineraryResultHandler(this), this);
    }

    @Override
    public final void onLoginSelected(int requestCode, int loginMethod) {

        if (requestCode == 2350014) {

            // Proceeds only when ensureNetworkWithLater returns true and the preview upgrade popup
            // is not shown.
            if (TripHelper.ensureNetworkWithLater(R.string.A_connection_to_the_internet_is_required_to_load_your_itineraries, this) && !UpgradePopupFragment.showIfPreview(this)) {

                // A signed-in user goes to ItineraryLoadActivity with this activity's intent as
                // KY_PARENT_INTENT. Otherwise the login dialog opens with request code 2350014,
                // the same code this method checks.
                if (SessionStore.isLoggedIn(getApplicationContext())) {

                    Intent parentIntent = getIntent();

                    Intent i2 = new Intent(this, ItineraryLoadActivity.class);
                    i2.putExtra("KY_PARENT_INTENT", parentIntent);

                    NavigationHelper.launchActivityClearTop(this, i2, true);
                } else {

                    LoginSelectionDialog.showDialog(2350014, 54, getSupportFragmentManager());
                }
            }
        }
    }

    @Override
    public final void setRange(OffsetDateTime from, OffsetDateTime to) {

        // Both bounds are stored before loadItineraries runs, since it reads them from the fields.
        fromDate = from;

        toDate = to;

        loadItineraries();
    }
}
