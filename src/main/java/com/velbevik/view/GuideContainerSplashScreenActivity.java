/*
 * Launch splash screen. Taps on an existing task that carry no link are dropped, a
 * platform-specific splash is prepared before creation, and the layout is checked for its fragment
 * container. In onStart a Branch session starts with the launch URI and a callback that holds the
 * splash exit animator.
 */
package com.velbevik.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;

import com.alivetravel.app.R;

import io.branch.referral.Branch;
import io.branch.referral.BranchLogger;

import app.itinerary.dialogs.BackgroundTask;


import splash.SplashScreenApi31;
import splash.SplashScreenCompat;

import app.travel.util.TravelUtils;

import app.util5.EventReporter;

import app.messages2.ViewUtils;

public class GuideContainerSplashScreenActivity extends BaseActivity {
	public static final int NO_VALUE = 0;

	@Override
	public final void backButton() {
		finish();
	}

	@Override
	public final String getScreenName() {
		return "SplashScreen";
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		// A relaunch that only brings an existing task to the front, with no data URI, finishes at
		// once; super.onCreate still runs first, as Android requires of every onCreate.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			if (getIntent().getData() == null) {
				super.onCreate(savedInstanceState);
				finish();
				return;
			}
		}
		final SplashScreenCompat splashScreen;
		// API 31 and later get SplashScreenApi31, older versions the compat class; both are
		// prepared and given the exit animator before super.onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			splashScreen = new SplashScreenApi31(this);
		} else {
			splashScreen = new SplashScreenCompat(this);
		}
		splashScreen.prepare();
		splashScreen.setExitAnimator(new SplashScreenAnimator(this));
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onCreateValidate(final Bundle savedInstanceState) {
		super.onCreateValidate(savedInstanceState);
		final Context applicationContext = getApplicationContext();
		final View contentView = getLayoutInflater().inflate(R.layout.guide_container_guide_splash_screen_activity,
				null, false);
		final FragmentContainerView splashscreenFragment = (FragmentContainerView) ViewUtils.findView(contentView,
				R.id.splashscreenFragment);
		// Fails fast with the resource name when the inflated layout lacks splashscreenFragment.
		if (splashscreenFragment == null) {
			final String resourceName = contentView.getResources().getResourceName(
					R.id.splashscreenFragment);
			throw new NullPointerException("Missing required view with ID: " + resourceName);
		}
		setContentView((FrameLayout) contentView);
		EventReporter.logActivityView(applicationContext, getScreenName());
	}

	@Override
	public final void onStart() {
		super.onStart();
		final SplashScreenAnimator exitAnimator = new SplashScreenAnimator(this);
		// The Branch session starts only while the activity is available.
		if (!TravelUtils.isActivityUnavailable(this)) {
			final Intent intent = getIntent();
			final Branch.InitSessionBuilder initSessionBuilder = Branch.n(this);
			// The callback wraps the exit animator, so the splash exit runs through the session
			// callback.
			final BackgroundTask callback = new BackgroundTask(exitAnimator, 18);
			BranchLogger.e("InitSessionBuilder setting BranchReferralInitListener withCallback with " + callback);
			initSessionBuilder.a = callback;
			// A null intent passes null data instead of throwing.
			final Uri data = intent != null ? intent.getData() : null;
			BranchLogger.e("InitSessionBuilder setting withData with " + data);
			initSessionBuilder.c = data;
			initSessionBuilder.a();
		}
	}

	@Override
	public final void onTryCheckMemorySpace() {
		// Retries the download of "alive_travel_app" with id -1, passing whether the device
		// currently has an internet connection.
		TravelUtils.startDownload("alive_travel_app", -1, app.util3.AppUtils.hasInternetConnection(this), this);
	}
}
