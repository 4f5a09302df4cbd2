/*
 * Booking screen built on the base web view with its own layout and a WebViewNavigationClient kept
 * in a field. getSubtitle and getDescription build keys from the runtime class name and the
 * current category. On create it cancels the notification it was opened from, if any, and wires
 * share-email, previous/next navigation and an optional copy button. It also shows a waiting
 * dialog. Links go through the base handleUrl, which loads them in this same web view, and back
 * simply finishes.
 */
package com.velbevik.view.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import app.dispatch.BookingClickListener;
import app.dispatch.WebNavigationController;
import app.dispatch.WebViewNavigationClient;
import app.compat3.CategoryTabHelper;
import app.util5.AppUtils;
import app.waiting.WaitingDialogFragment;

import com.alivetravel.app.R;
import com.velbevik.view.LabeledItem;

public class BookingActivity extends BaseWebViewActivity implements LabeledItem {

    public static final int NO_VALUE = 0;

    public WebNavigationController pictureNavigator;
    /**
     * Created when the object is constructed, so it already exists when the base onCreateValidate
     * calls createWebViewClient.
     */
    public WebViewNavigationClient webViewClient = new WebViewNavigationClient(this, 1);

    /**
     * Example: the category value 3 gives
     * "KY_CURRENT_SUBJECT_com.velbevik.view.web.BookingActivity_3".
     */
    @Override
    public final String getSubtitle() {
        String className = getClass().getName();
        CategoryTabHelper categoryTabHelper = CategoryTabHelper.getInstance(getApplicationContext());
        return "KY_CURRENT_SUBJECT_" + className + "_" + categoryTabHelper.category;
    }

    @Override
    public final String getDescription() {
        // Uses the runtime class name, so a subclass would get different keys. For example,
        // category 3 gives "id_poi_key_of_br_com.velbevik.view.web.BookingActivity_3".
        String className = getClass().getName();
        CategoryTabHelper categoryTabHelper = CategoryTabHelper.getInstance(getApplicationContext());
        return "id_poi_key_of_br_" + className + "_" + categoryTabHelper.category;
    }

    @Override
    public final void backButton() {
        // Finishes directly, skipping the base history walk and the file deletion in closeWebView.
        finish();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.guide_booking_web_view_activity;
    }

    @Override
    public final WebViewClient createWebViewClient() {
        return webViewClient;
    }

    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {
        // super runs first so the content view and web view exist before the findViewById calls
        // below.
        super.onCreateValidate(savedInstanceState);
        Intent intent = getIntent();
        // -1 is the default when no notification id was passed, so only a real id cancels a
        // notification.
        if (intent != null && intent.getIntExtra("NOTIFICATION_ID", -1) != -1) {
            AppUtils.cancelNotification(intent.getIntExtra("NOTIFICATION_ID", -1), getApplicationContext());
        }

        findViewById(R.id.shareEmailBtn).setOnClickListener(new BookingClickListener(this, 0));

        RelativeLayout prevPictureBtn = findViewById(R.id.previousPictureRL);
        RelativeLayout nextPictureBtn = findViewById(R.id.nextPictureRL);
        pictureNavigator = new WebNavigationController(this, prevPictureBtn, nextPictureBtn);

        View clipboardButton = findViewById(R.id.copyTravelInfoBtn);
        if (getIntent().getBooleanExtra("SHOW_CP_T_C", false)){
            clipboardButton.setVisibility(View.VISIBLE);
            clipboardButton.setOnClickListener(new BookingClickListener(this, 1));
        }else {
            clipboardButton.setVisibility(View.GONE);
        }

        // Shown on every create, unlike InternalWebViewActivity, which shows it only in URL mode.
        WaitingDialogFragment.showForType(56500, this);

    }

    @Override
    public final void onDestroy() {
        // The base destroys the web view first; the fields are cleared afterwards.
        super.onDestroy();

        pictureNavigator=null;

        if (webViewClient != null) {
            webViewClient=null;
        }
    }
}
