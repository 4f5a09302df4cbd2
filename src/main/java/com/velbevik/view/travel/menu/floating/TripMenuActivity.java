package com.velbevik.view.travel.menu.floating;

import android.location.Location;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.route.LocationRequestTask;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.journal.GuideRalmeNiaTravelActivity;

import app.reminder.LocationInfoTask;

import app.bridge.PoiActionListener;

import app.trip.ui.PictureSlider;

import app.poi2.RalmeNia;

import app.guide.map.MultiTypeHandler;

import trips.TripMenuCallback;
import trips.TripMenuHolder;
import trips.TripsViewModel;
import trips.TripsViewModelFactory;

import permission.location.LocationPermissionFlow;

import app.trip.filter.BackButtonListener;

import app.journal5.TextResultListener;

import app.guide.activity.GuideActivityAdapter;

import app.travel.list.ChangeObserver;

import app.datepicker.TripUtils;

import app.database.DelegatingHandler;

import app.travel.util.TravelUtils;

import app.guide.action.NavigationHelper;

import app.waiting.WaitingDialogFragment;

import app.executor2.BackgroundExecutor;

public class TripMenuActivity extends BaseActivity implements TextResultListener,
        BackButtonListener {

    public TripMenuCallback presenter;
    public TripMenuHolder items = new TripMenuHolder(this);
    public RecyclerView recyclerView;
    public PictureSlider tripMenuHelper;
    public GuideActivityAdapter adapter;
    public LocationPermissionFlow locationRequester;

    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);
        setContentView(R.layout.travel_menu_activity);

        presenter = new TripMenuCallback(this, this);
        MultiTypeHandler mImageLoaderCallback = (new MultiTypeHandler(this, 2));
        ((DelegatingHandler) presenter.handler).setImageCallback(mImageLoaderCallback);

        this.tripMenuHelper = new PictureSlider(this);

        recyclerView = findViewById(R.id.recyclerViewList);
        TripUtils.setupRecyclerView(recyclerView, false, 4, getApplicationContext());
        adapter = new GuideActivityAdapter(items, 6);
        recyclerView.setAdapter(adapter);

        locationRequester = new LocationPermissionFlow(60, 2460000, false, new LocationRequestTask(this, 5), this);
        ChangeObserver observer = new ChangeObserver(this, 24);
        ((TripsViewModel) TravelUtils.getActivityViewModel(TripsViewModelFactory.class, this).getLiveData(true)).observe(this, observer);
    }

    @Override
    public final void onLocationReceived(int requestCode, Location location) {
        super.onLocationReceived(requestCode, location);
        if (requestCode == 726) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            BackgroundExecutor.runOnRender(new LocationInfoTask(this, latitude, longitude));
        }
    }

    @Override
    public final void onLocationWaitingStart(int requestCode) {
        super.onLocationWaitingStart(requestCode);
        if (requestCode == 726) {
            WaitingDialogFragment.showForType(59600, this);
        }
    }

    @Override
    public final void onLocationWaitingEnd(int requestCode) {
        super.onLocationWaitingEnd(requestCode);
        if (requestCode == 726) {
            WaitingDialogFragment.dismissExisting(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        items = null;
        if (adapter != null) {
            adapter.asyncDiffer.submitList(null, null);
            adapter = null;
        }
        if(recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (presenter != null) {
            PoiActionListener listener = (PoiActionListener) presenter.listener;
            if (listener != null) {
                listener.release();
                presenter.listener = null;
            }
            presenter = null;
        }
        if(tripMenuHelper != null) {
            tripMenuHelper.autoScrollTask.cancel();
            tripMenuHelper.handler.removeCallbacks(tripMenuHelper.autoScrollTask);
            tripMenuHelper = null;
        }
        LocationPermissionFlow.releaseLaunchers(locationRequester);
        locationRequester = null;
    }

    @Override
    public final void onPositiveBtnClick(int requestCode, String acceptToken, Object options) {
        super.onPositiveBtnClick(requestCode, acceptToken, options);
        LocationPermissionFlow.handleAnyResult(requestCode, this, locationRequester);
    }

    @Override
    public final void onNegativeBtnClick(int requestCode, String dismissToken, Object options) {
        super.onNegativeBtnClick(requestCode, dismissToken, options);
        LocationPermissionFlow.handleResult(requestCode, this, locationRequester);
    }

    @Override
    public final void onNeutralBtnClick(int requestCode, String neutralToken, Object options) {
        super.onNeutralBtnClick(requestCode, neutralToken, options);
        LocationPermissionFlow.handleDenied(requestCode, this, locationRequester);
    }

    @Override
    public final void backButton() {
        finish();
    }

    public final void requestLocation() {
        LocationPermissionFlow.resumeFlow(locationRequester, this);
    }

    @Override
    public final void onTextResult(String journalName, boolean b) {
        RalmeNia.setMainJournal(journalName, getDb());

        if (!TravelUtils.isActivityUnavailable(this)) {
            NavigationHelper.startActivityOfClass(this, GuideRalmeNiaTravelActivity.class, false);
        }
    }
}
