/*
 * Shows a static "about your trip" screen. On creation it sets the layout and logs the view under
 * "About travel". It then hands the background executor a dispatcher built from this activity, the
 * intent's "KY_TEXT" extra, a retry action and the number 2. The back button only finishes the
 * activity.
 */
package com.velbevik.view.travel.destination;

import app.retry.RetryAction;

import android.os.Bundle;

import app.dispatch.CallbackDispatcher;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import app.executor2.BackgroundExecutor;

import app.util5.EventReporter;

public class GuideAboutYourTripActivity extends BaseActivity {
    public static final int NO_FLAGS = 0;

    @Override
    public final void backButton() {
        finish();
    }

    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);
        setContentView(R.layout.guide_about_your_voyage);
        EventReporter.logActivityView(this.getApplicationContext(), "About travel");
        BackgroundExecutor.execute(
                new CallbackDispatcher(
                        this,
                        getIntent().getStringExtra("KY_TEXT"),
                        new RetryAction(this, 19),
                        2)
        );
    }
}
