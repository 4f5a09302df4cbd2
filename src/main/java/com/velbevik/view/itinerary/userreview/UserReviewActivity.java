/*
 * Hosts the user review list screen: on create it sets the layout, logs a screen view and cancels
 * the notification that opened it, if one is named in the intent. Back finishes, or opens the
 * splash screen when this activity is the task root.
 */
package com.velbevik.view.itinerary.userreview;

import android.content.Intent;
import android.os.Bundle;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import app.guide.action.NavigationHelper;

import utils.AppUtils;
import app.util5.EventReporter;

public class UserReviewActivity extends BaseActivity {
    @Override
    public final void onCreateValidate(Bundle inState) {
        super.onCreateValidate(inState);
        setContentView(R.layout.user_review_activity);

        EventReporter.logActivityView(getApplicationContext(), "User review list activity");

        Intent intent = getIntent();
        // -1 is the fallback for a missing extra, so an ordinary launch without NOTIFICATION_ID
        // skips the cancel.
        if (intent != null && intent.getIntExtra("NOTIFICATION_ID", -1) != -1) {
            AppUtils.cancelNotification(intent.getIntExtra("NOTIFICATION_ID", -1), getApplicationContext());
        }
    }

    @Override
    public final void backButton() {
        if (isTaskRoot()) {
            NavigationHelper.openSplashScreen(this);
        } else {
            finish();
        }
    }
}
