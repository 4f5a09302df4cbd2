/*
 * Activity that shows the guide layout and logs a screen view named Guide when created. A network
 * retry posts GuideActionTask 14 to the render executor, a result for request 309 refreshes the
 * activity-scoped AppRefreshViewModelFactory, and the back button opens trip entry rather than
 * only closing.
 */
package com.velbevik.view.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.executor2.BackgroundExecutor;
import app.guide.action.GuideActionTask;
import app.guide.action.NavigationHelper;
import app.refresh2.AppRefreshViewModelFactory;
import app.travel.util.TravelUtils;
import app.util5.EventReporter;

public class GuideActivity extends BaseActivity{

	//region Lifecycle

	@Override
	public final void onCreateValidate(final Bundle savedInstance){
		super.onCreateValidate(savedInstance);

		EventReporter.logActivityView(getApplicationContext(), "Guide");

		setContentView(R.layout.guide_activity);
	}

	@Override
	public final void onTryNetworkAgain(){
		BackgroundExecutor.runOnRender(new GuideActionTask(14, this));
	}

	//endregion

	//region Guide

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			// Other request codes get only the base handling.
			case 309:
				AppRefreshViewModelFactory helper=TravelUtils.getActivityViewModel(AppRefreshViewModelFactory.class, this);
				helper.refresh();
				break;
		}
	}

	public static void launchIfNotRunning(Activity activity){
		// Returns without starting anything when TravelUtils reports the activity unavailable.
		if(TravelUtils.isActivityUnavailable(activity)){
			return;
		}
		NavigationHelper.startActivityOfClass(activity, GuideActivity.class, true);
	}

	//endregion

	@Override
	public final String getScreenName(){
		return "Guide";
	}

	@Override
	public final void backButton(){
		// Starts TripEntryActivity through its helper with flags true and false instead of using
		// the default back behaviour.
		TripEntryActivity.startTripEntry(this, true, false);
	}
}
