/*
 * General in-app browser. launch starts it in URL mode with fixed toolbar extras, and
 * onCreateValidate shows, hides or wires the share, copy, open-in-browser and bar views from those
 * extras. Back finishes directly.
 */
package com.velbevik.view.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import app.dispatch.WebNavigationController;
import app.dispatch.WebViewNavigationClient;
import app.dispatch.WebViewToolbarClickListener;
import app.guide.action.NavigationHelper;
import app.travel.util.TravelUtils;
import app.waiting.WaitingDialogFragment;

import com.alivetravel.app.R;

import java.io.Serializable;

public class InternalWebViewActivity extends BaseWebViewActivity {

    public static final int NO_VALUE = 0;

    public WebNavigationController pictureNavigator;
    public WebViewNavigationClient webViewClient = new WebViewNavigationClient(this, 2);

    /**
     * Does nothing when the activity is unavailable. It builds the intent from the application
     * context, and addFlags is passed on to launchActivityClearTop.
     */
    public static void launch(String url, boolean addFlags, Activity context) {
        if( TravelUtils.isActivityUnavailable(context)) return;
        Intent intent = new Intent(context.getApplicationContext(), InternalWebViewActivity.class);
        intent.putExtra("url_web_view_key", url);
        // An empty title leaves the layout's title text as is, because the base sets the title
        // only when it is non-empty.
        intent.putExtra("title_key", "");
        intent.putExtra("is_load_web_view_key", true);

        intent.putExtra("ALL_EXT_B", true);
        intent.putExtra("SHOW_CP_T_C", false);
        intent.putExtra("HAS_SHARE_FEATURE", false);
        // The cast selects the Serializable overload. The null value reads back as null, so the
        // base calls plain loadUrl without headers.
        intent.putExtra("WEB_VIEW_EXTRA_HEADER", (Serializable) null);
        intent.putExtra("WEB_VIEW_REMOVE_TOP_BOTTOM_BAR", false);

        NavigationHelper.launchActivityClearTop(context, intent, addFlags);
    }

    @Override
    public final void backButton() {
        finish();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.internal_web_view_activity;
    }

    @Override
    public final WebViewClient createWebViewClient() {
        return webViewClient;
    }

    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);

        RelativeLayout prevPictureBtn = findViewById(R.id.previousPictureRL);
        RelativeLayout nextPictureBtn = findViewById(R.id.nextPictureRL);
        pictureNavigator = new WebNavigationController(this, prevPictureBtn, nextPictureBtn);

        View shareBtn = findViewById(R.id.shareBtn);
        boolean hasShareFeature = getIntent().getBooleanExtra("HAS_SHARE_FEATURE", false);
        if (hasShareFeature) {
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setOnClickListener(new WebViewToolbarClickListener(this, 0));
        } else {
            shareBtn.setVisibility(View.GONE);
        }

        View clipboardButton = findViewById(R.id.copyTravelInfoBtn);
        if (getIntent().getBooleanExtra("SHOW_CP_T_C", false)){
            clipboardButton.setVisibility(View.VISIBLE);
            clipboardButton.setOnClickListener(new WebViewToolbarClickListener(this, 1));
        }else {
            clipboardButton.setVisibility(View.GONE);
        }

        // The waiting dialog is shown only in URL mode.
        if (getIntent().getBooleanExtra("is_load_web_view_key", false)) {
            WaitingDialogFragment.showForType(56500, this);
        }

        // Share on hides open-in-browser (GONE). Otherwise ALL_EXT_B, default true, wires it, and
        // false makes it INVISIBLE while keeping its space. With launch's extras (no share,
        // ALL_EXT_B true) the button is active.
        if(hasShareFeature) {
            findViewById(R.id.openInBrowserBtn).setVisibility(View.GONE);
        }else if(getIntent().getBooleanExtra("ALL_EXT_B", true)) {
            findViewById(R.id.openInBrowserBtn).setOnClickListener(new WebViewToolbarClickListener(this, 2));
        }else {
            findViewById(R.id.openInBrowserBtn).setVisibility(View.INVISIBLE);
        }

        // When set, both the top bar and the share toolbar are removed from the layout.
        if (getIntent().getBooleanExtra("WEB_VIEW_REMOVE_TOP_BOTTOM_BAR", false)) {
            findViewById(R.id.shareToolBarRL).setVisibility(View.GONE);
            findViewById(R.id.top_bar_layout).setVisibility(View.GONE);

        }
    }

    @Override
    public final void onDestroy() {
        // The base releases the web view first; the fields are cleared afterwards.
        super.onDestroy();

        pictureNavigator=null;

        if (webViewClient != null) {
            webViewClient=null;
        }
    }


}
