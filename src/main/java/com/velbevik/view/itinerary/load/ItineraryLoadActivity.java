/*
 * Shows trip summaries in a sticky-header grid fed by an activity view model, with
 * swipe-to-refresh and a refresh button. onCreateValidate starts with the progress view visible
 * and the empty layout hidden, then builds the list and subscribes loadListener to the view
 * model's live data. onUpdate hides the progress view once a result arrives. Tapping an item posts
 * a DispatchTask for that TripSummaryItem, and onDestroy resets the list, releases the adapter and
 * hands the listener back to LiveDataViewModel.
 */
package com.velbevik.view.itinerary.load;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;
import com.velbevik.view.component.waiting.DotProgressView;

import app.net.http.HttpResult;
import app.ui.bindings.ViewUpdateObserver;

import app.list.adapter.ItemCallback;

import app.travel.util.TravelUtils;

import app.datepicker.TripUtils;

import app.journal4.DispatchTask;

import app.util5.AppUtils;

import app.refresh3.RefreshableViewModel;
import app.refresh3.RefreshableViewModelFactory;

import app.recycler.MultiTypeAdapter;

import app.callback2.CallbackAdapter;

import ui.ClickDispatcher;

import app.executor2.BackgroundExecutor;

import viewmodel.base.LiveDataViewModel;

import app.itinerary.TripSummaryItem;

public class ItineraryLoadActivity extends BaseActivity implements ItemCallback {
    public RefreshableViewModelFactory viewModel;
    public MultiTypeAdapter adapter;
    public StickyListHeadersRecyclerGridView itineraryList;
    public SwipeRefreshLayout refreshLayout; 
    public View emptyView;
    public DotProgressView loadingView; 
    public static final int DEFAULT_VALUE = 0;

    public ViewUpdateObserver loadListener = new ViewUpdateObserver(this, 13);

    @Override
    public final void backButton() {
        try {
            // An optional parent intent is started before closing. Any exception from reading or
            // starting it is swallowed, and the finally block still finishes this activity.
            if (getIntent().hasExtra("KY_PARENT_INTENT")) {
                Intent parentIntent = getIntent().getParcelableExtra("KY_PARENT_INTENT");
                startActivity(parentIntent);
            }
            
        } catch (Exception e) {
        } finally {
            finish();
        }
    }

    @Override
    public final void accept(Object item) {
     // The adapter must deliver TripSummaryItem items; any other type throws ClassCastException
     // here.
     TripSummaryItem itinerary = (TripSummaryItem) item;
        BackgroundExecutor.runOnRender(new DispatchTask(this, itinerary, 20));
    }

    @Override
    public final void onCreateValidate(Bundle savedState) {
        super.onCreateValidate(savedState);
        setContentView(R.layout.itinerary_load_activity);
        DotProgressView progressView = findViewById(R.id.loadingViewProgress);
        this.loadingView = progressView;
        progressView.setVisibility(View.VISIBLE);
        View emptyLayout = findViewById(R.id.emptyItineraryLoodLL);
        emptyView = emptyLayout;
        emptyLayout.setVisibility(View.GONE);
        SwipeRefreshLayout swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        AppUtils.styleSwipeRefresh(swipeRefresh);
        refreshLayout = swipeRefresh;
        // The pull distance is 128 dp converted to pixels for the current display density.
        swipeRefresh.setDistanceToTriggerSync((int) AppUtils.dpToPx(128, getResources().getDisplayMetrics()));
        // Pull-to-refresh and the refresh button go through a CallbackAdapter and a
        // ClickDispatcher, each built with this activity and its own code.
        refreshLayout.setOnRefreshListener(new CallbackAdapter(this, 0));
        StickyListHeadersRecyclerGridView gridView = findViewById(R.id.recyclerViewList);
        this.itineraryList = gridView;
        TripUtils.setupRecyclerView(gridView, false, 2, getApplicationContext());
        MultiTypeAdapter adapterView = new MultiTypeAdapter(this, 10);
        adapter = adapterView;
        itineraryList.setAdapter(adapterView);
        findViewById(R.id.refreshBtn).setOnClickListener(new ClickDispatcher(this, 7));
        // The view model is looked up for this activity, and its live data from getLiveData(true)
        // is observed with this activity as owner.
        this.viewModel = TravelUtils.getActivityViewModel(RefreshableViewModelFactory.class, this);
        ((RefreshableViewModel) viewModel.getLiveData(true)).observe(this, loadListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // resetRecyclerView and releaseLoader receive the list and adapter before those fields are
        // nulled.
        AppUtils.resetRecyclerView(itineraryList);
        itineraryList = null;
        AppUtils.releaseLoader(adapter);
        adapter  = null;
        refreshLayout = null;
        emptyView  = null;
        loadingView = null;
        LiveDataViewModel.observeBase(viewModel, loadListener);
        viewModel = null;
        loadListener = null;
    }

    /** Runs once the loaded itineraries are in the list: the progress view goes away. */
    public static void onUpdate(ItineraryLoadActivity activity, HttpResult result) {
        // The null check covers a result that arrives after onDestroy has cleared loadingView.
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
