/*
 * Info-tab web screen with its own layout. Back goes through web history while the view is
 * focused; otherwise it deletes the loaded file in URL mode and opens the exploration map without
 * finishing.
 */
package com.velbevik.view.web;

import android.content.Intent;

import app.guide.action.NavigationHelper;

import com.alivetravel.app.R;

import java.io.File;

public class InfoTabWebViewActivity extends BaseWebViewActivity {

    @Override
    public final void backButton() {
        if (webView.isFocused() && webView.canGoBack()) {
            webView.goBack();
        } else {
            Intent in = getIntent();
            if (in != null && in.getBooleanExtra("is_load_web_view_key", false)) {
                String url = in.getStringExtra("url_web_view_key");
                new File(url).delete();
            }
            NavigationHelper.openExplorationMap(this);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.info_tab_web_view_activity;
    }
}
