/*
 * Sets up the itinerary screen and the listeners it needs while that screen is alive. On creation
 * it sets the layout and attaches an ItineraryActivityObserver to the picture loader. It registers
 * a second observer with ActivityLauncher and observes the trip view model's live data, then logs
 * a "Trip" view. onDestroy releases each of these and clears the fields. The back button leads to
 * trip entry.
 */
package com.velbevik.view.itinerary;

import android.app.Activity;
import android.os.Bundle;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.guide.action.NavigationHelper;

import app.poi2.Trip;

import app.itinerary.callbacks.ItineraryActivityObserver;

import app.task4.TaskChangeObserver;
import app.travel.util.TravelUtils;
import app.viewmodel4.TripViewModel;
import app.viewmodel4.TripViewModelFactory;

import launcher.ActivityLauncher;

import viewmodel.base.LiveDataObservers;

import app.picture.viewmodel.PictureViewModel;

import app.util5.EventReporter;

public class ItineraryActivity extends BaseActivity{

    public static final int DEFAULT_VALUE = 0;

    /**
     * The same instance is handed to observePictures in onCreateValidate and to observeBase in
     * onDestroy, so it must stay in place until the loader has been released.
     */
    public ItineraryActivityObserver activityCallback = new ItineraryActivityObserver(this, 1);
    public ActivityLauncher backStackHandle;
    public PictureViewModel tripDataLoader;
    public Trip tripState;

    @Override
    public final void onCreateValidate(Bundle savedInstanceState){
        super.onCreateValidate(savedInstanceState);
        setContentView(R.layout.itinerary_activity);
        tripDataLoader = PictureViewModel.observePictures(activityCallback, this);
        // The returned handle is kept so onDestroy can pass it to ActivityLauncher.unregister.
        backStackHandle = ActivityLauncher.register(new ItineraryActivityObserver(this, 0), this);
        // A place picked in the "+ Add a place" search opens its detail, as in the search screen.
        ((TripViewModel) TravelUtils.getActivityViewModel(TripViewModelFactory.class, this).liveData)
                .observe(this, new TaskChangeObserver(this, 24));
        EventReporter.logActivityView(getApplicationContext(), "Trip");
    }

    @Override
    public final void backButton(){
        TripEntryActivity.startTripEntry(this, true, false);
    }

    /**
     * Does nothing when the calling activity is unavailable; otherwise launchMainActivity is
     * passed straight on to NavigationHelper.
     */
    public static void start(Activity activity, boolean launchMainActivity){
        if(TravelUtils.isActivityUnavailable(activity)){
            return;
        }
        NavigationHelper.startActivityOfClass(activity, ItineraryActivity.class, launchMainActivity);
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        tripState = null;
        // Runs before tripDataLoader and activityCallback are nulled, because it needs both
        // references.
        LiveDataObservers.observeBase(tripDataLoader, activityCallback);
        tripDataLoader = null;
        activityCallback = null;
        ActivityLauncher.unregister(backStackHandle);
        backStackHandle = null;
    }
}
