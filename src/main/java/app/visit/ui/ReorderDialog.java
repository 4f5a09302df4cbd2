/*
 * Dialog that reorders a trip's visits, optionally starting from the device location. A pair of
 * toggles holds the starting point, stored as 0 or 1 in the U_ORDER_STARTING_POINT preference.
 * Touching the left toggle resumes the location permission flow, whose request id 735 settles
 * whether the device can be the start; request id 734 comes before a recalculation. recalcTask
 * runs on a new thread and posts orderTask to the UI thread, which logs an event, refreshes
 * pictures and dismisses.
 */
package app.visit.ui;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.alivetravel.app.R;

import app.dialog2.LocationFragment;
import app.dialog2.CallbackDialog;

import app.poi2.Trip;

import app.travel.list.ChangeObserver;

import app.picture.viewmodel.PictureViewModel;

import app.ui2.ClickDispatcher;

import app.database2.TravelDataHelper;

import app.travel.util.TravelUtils;

import app.util5.AppSettings;

import app.locale.UserPrefs;

import permission.location.LocationPermissionFlow;
import permission.location.DialogOptions;

import launcher.ActivityLauncher;

import ui.ToggleTouchListener;

import viewmodel.base.LiveDataViewModel;

public class ReorderDialog extends LocationFragment {
    public ReorderTask recalcTask;
    public Trip trip;
    public LocationPermissionFlow locationRequest;
    /**
     * Mode 0 task, posted to the UI thread once recalcTask has finished writing the new order.
     */
    public final ReorderTask orderTask = new ReorderTask(this, 0);
    /**
     * Last received device location; ReorderTask uses it only while the left toggle is checked.
     */
    public Location location;
    public PictureViewModel loader;
    public ChangeObserver loaderCallback = new ChangeObserver(this, 23);
    /**
     * Preference value 0 goes with selectFirst(true) and value 1 with selectFirst(false), both at
     * setup and in the location callbacks.
     */
    public ActivityLauncher startingToggles;

    public final View onCreateView(LayoutInflater  inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.visit_re_order_dialog, parent, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        startingToggles = null;

        location = null;
        recalcTask = null;
        trip = null;
        LocationPermissionFlow.releaseLaunchers(locationRequest);
        locationRequest = null;
        LiveDataViewModel.observeBase(loader,
                loaderCallback);
        loader = null;
        loaderCallback = null;
    }

    @Override
    public final void onLocationOutOfBound(int requestId, Location location) {
        // For 734 the loading indicator is closed and no reorder runs; for 735 the starting point
        // falls back to preference 0 and the first toggle.
        if (requestId == 734) {
            CallbackDialog.dismissLoading(this);
            TravelDataHelper.showNotArrivedDialog(getActivity());
        }
        if (requestId == 735) {
            TravelDataHelper.showNotArrivedDialog(getActivity());
            UserPrefs.getInstance(getContext())
                    .putInt(0, "U_ORDER_STARTING_POINT");
            startingToggles.selectFirst(true);
        }
    }

    public final void onLocationReceived(int requestId, Location a_location) {
        // Results that arrive after the fragment is gone are dropped, so nothing is stored or
        // started.
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }
        location = a_location;
        try {
            if (requestId == 734) {
                new Thread(recalcTask).start();
            } else if (requestId == 735) {
                UserPrefs.getInstance(this.getContext())
                        .putInt(1, "U_ORDER_STARTING_POINT");
                this.startingToggles.selectFirst(false);
            }
        } catch (Exception e) {
            return;
        }
    }

    public final void onNegativeBtnClick(int requestId, String code, Object sender) {
        super.onNegativeBtnClick(requestId, code, sender);
        // Declining still recalculates without a fresh location; ReorderTask then uses the stored
        // location only if the left toggle is checked, otherwise the day's trip POI.
        new Thread(recalcTask).start();
        LocationPermissionFlow.handleResult(requestId, this, locationRequest);
    }

    public final void onNeutralBtnClick(int requestId, String code, Object sender) {
        super.onNeutralBtnClick(requestId, code, sender);
        LocationPermissionFlow.handleDenied(requestId, this, locationRequest);
    }

    public final void onPositiveBtnClick(int requestId, String code, Object sender) {
        super.onPositiveBtnClick(requestId, code, sender);
        LocationPermissionFlow.handleAnyResult(requestId, this, locationRequest);
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View startingPointView = view.findViewById(R.id.startingInclude);
        startingToggles = new ActivityLauncher((ToggleButton) startingPointView.findViewById(R.id.firstTB),
                (ToggleButton) startingPointView.findViewById(R.id.secondTB));
        if (AppSettings.getInstance(getContext())
                .hasAccommodation) {
            startingPointView.setVisibility(0);
            startingToggles.selectFirst(UserPrefs.getInstance(this.getContext())
                    .getInt(0, "U_ORDER_STARTING_POINT") == 0);
        } else {
            startingPointView.setVisibility(8);
            view.findViewById(R.id.startingFromLayout)
                    .setVisibility(8);
        }
        recalcTask = new ReorderTask(this, 1);
        view.findViewById(R.id.reOrderBtn).setOnClickListener(new ClickDispatcher(this, 12));
        ActivityLauncher togglesForFirst = startingToggles;
        // The listeners are crossed: mode 0 (store preference 0) goes on the right toggle and mode
        // 1 (resume the location flow) goes on the left.
        ToggleTouchListener firstListener = new ToggleTouchListener(togglesForFirst,
                new StartingPointTouchListener(this, 0), 1);
        ((ToggleButton) togglesForFirst.rightToggleButton).setOnTouchListener(firstListener);
        ActivityLauncher togglesForSecond = startingToggles;
        ToggleTouchListener secondListener = new ToggleTouchListener(togglesForSecond,
                new StartingPointTouchListener(this, 1), 0);
        ((ToggleButton) togglesForSecond.leftToggleButton).setOnTouchListener(secondListener);
        loader = PictureViewModel.observePictures(loaderCallback,
                getActivity());
    }

    @Override
    public final DialogOptions createLocationConfig() {
        // Mode 0 yields request id 734, the request that leads to the reorder.
        return new LocationFetchTask(this, 0);
    }

    @Override
    public final void requestLocation() {
        super.requestLocation();
        // accuracy grows by 10 on each call and the new value is passed on; the flow's config is
        // LocationFetchTask mode 1, which uses request id 735.
        this.locationRequest = new LocationPermissionFlow(accuracy += 10, 2460000, false, new LocationFetchTask(this, 1), this);
    }
}
