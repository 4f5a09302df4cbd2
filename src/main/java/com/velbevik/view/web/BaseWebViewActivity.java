/*
 * Base screen for web pages shown in a WebView built in code. onCreateValidate reads intent extras
 * for the ad mode, title, URL or inline content, headers and background color. It then sets up the
 * WebView with the subclass's layout and client and either loads the URL or passes the content to
 * a background task. Back walks the web history, restarts at the first entry in some cases and
 * otherwise closes. Closing deletes a file at the URL path when the page was loaded in URL mode.
 * handleUrl sends clicked links to a PDF task, the dialer, mail, the same view or a new internal
 * browser.
 */
package com.velbevik.view.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dispatch.CallbackDispatcher;
import app.dispatch.SilentWebChromeClient;
import app.dispatch.WebViewNavigationClient;
import app.util5.AppUtils;
import app.util5.EventReporter;
import app.compat.ColorUtils;
import app.executor2.BackgroundExecutor;
import app.helpers2.AppHelpers;
import app.guide.ClickRouter;
import app.locale.UserPrefs;
import app.travel.util.TravelUtils;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import java.io.File;
import java.util.HashMap;

public abstract class BaseWebViewActivity extends BaseActivity {

    public static final int NO_VALUE = 0;

    public WebView webView;
    public LinearLayout webContainer;
    /**
     * Created only in ad mode (show_best_app). onDestroy clears its pending delayed step.
     */
    private Handler adHandler;


    @Override
    public void backButton() {
        // Any exception while going back, for example webView still null, falls back to closing
        // the screen.
        try {
            _backbutton();
        } catch (Exception e) {
            closeWebView();
        }
    }

    private void _backbutton()
    {
        // Closes when the web view lacks focus, has no history, or shows about:blank.
        if (!webView.isFocused() || !webView.canGoBack() || "about:blank".equalsIgnoreCase(webView.getUrl())) {
            closeWebView();
            return;
        }

        webView.goBack();

        // Back at the first history entry: reload the activity from scratch
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        // True when history is non-empty and the current index is 0 or lower. For example, size 3
        // with index 0 gives true.
        boolean isAtStart = webBackForwardList.getSize() > 0 && webBackForwardList.getCurrentIndex() <= 0;
        if (!isAtStart) return;

        Intent intent = getIntent();
        // True when the intent lacks the is_load_web_view_key flag, meaning the page came from
        // inline content rather than a URL.
        boolean isWebContent = intent != null && !intent.getBooleanExtra("is_load_web_view_key", false);
        String firstUrl = webBackForwardList.getItemAtIndex(0).getUrl();
        boolean isBlankUrl = "about:blank".equalsIgnoreCase(firstUrl);

        // Restarts for inline content or when the first entry is about:blank; a URL page with a
        // real first entry just stays on that entry.
        boolean shouldRestart = isWebContent || isBlankUrl;
        if (!shouldRestart) return;

        restartActivity();
    }

    /**
     * In URL mode the url extra is treated as a local file path, and that file is deleted before
     * the activity finishes.
     */
    public final void closeWebView() {
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("is_load_web_view_key", false)) {
            String url = intent.getStringExtra("url_web_view_key");
            new File(url).delete();
        }
        finish();
    }

    public int getLayoutId() {
        return R.layout.web_view_activity;
    }

    /**
     * Default client; BookingActivity and InternalWebViewActivity override this to return their
     * own field.
     */
    public WebViewClient createWebViewClient() {
        return new WebViewNavigationClient(this, 0);
    }

    /**
     * Returns true for every URL it handles and false only when an exception is caught. PDF links
     * are checked first, then tel:, then mailto.
     */
    public final boolean handleUrl(WebView webView, String url)
    {
        try {
            if (AppUtils.isPdfUrl(url)) {
                TravelUtils.executeInBackground(this, url, false, false, false);
                return true;
            }
            if (url != null && url.startsWith("tel:")) {
                AppUtils.dialPhone(this, url);
                return true;
            }
            // Only URLs with the mailto: scheme go to SENDTO.
            if (url != null && url.startsWith("mailto:")) {
                TravelUtils.startViewIntent("android.intent.action.SENDTO", Uri.parse(url), this);
                return true;
            }
            // Any other URL loads in place only inside BookingActivity; every other subclass opens
            // it in a new InternalWebViewActivity.
            if (this instanceof BookingActivity) {
                webView.loadUrl(url);
            } else {
                InternalWebViewActivity.launch(url, false, this);
            }
            return true;
        } catch (Exception e) {
            AppUtils.logException(e, true, " Can't launch " + url);

            return false;
        }
    }

    @Override
    public void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);
        // The layout comes from the subclass's getLayoutId, so views such as closePub or titleTV
        // may be absent, hence the null checks.
        setContentView(getLayoutId());

        Intent intent = getIntent();
        boolean isPubVisitPublicApp = intent.getBooleanExtra("show_best_app", false);

        View closeBtn = findViewById(R.id.closePub);
        // In ad mode the top bar is hidden and the close button is shown; otherwise the close
        // button is hidden.
        if ( isPubVisitPublicApp ) {
            EventReporter.logActivityView(getApplicationContext(), "ads");
            UserPrefs.getInstance(getApplicationContext()).putInt(0, "KEY_PUB_COUNT");
            findViewById(R.id.topNavigationBarLL).setVisibility(View.GONE);
            if (closeBtn != null) {
                closeBtn.setVisibility(View.VISIBLE);
                closeBtn.setOnClickListener(new ClickRouter(this, 7));
            }
        } else if (closeBtn != null) {
            EventReporter.logActivityView(getApplicationContext(), "Web");
            closeBtn.setVisibility(View.GONE);
        }

        String title = intent.getStringExtra("title_key");
        // The title is set only when non-empty, so the layout's own text stays otherwise.
        if (!AppUtils.isEmptySequence(title)) {
            View titleView = findViewById(R.id.titleTV);
            if (titleView != null) {
                ((TextView) titleView).setText(title);
            }
        }

        Intent in = getIntent();
        boolean isLoadWebView = in.getBooleanExtra("is_load_web_view_key", false);
        // -18 marks that no background color was passed and is checked again below.
        final int color = in.getIntExtra("KW_VIEW_BKG", -18);
        String content = in.getStringExtra("data_web_view_key");
        String url = in.getStringExtra("url_web_view_key");
        webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Called during onCreate, but subclass fields are initialized at construction, so an
        // overriding method returning a field gets a ready client.
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new SilentWebChromeClient());
        AppHelpers.configureWebView(webView);
        // URL mode loads directly, sending the WEB_VIEW_EXTRA_HEADER map as request headers when
        // present.
        if (isLoadWebView) {
            Intent intent2 = getIntent();
            HashMap<String, String> heads = null;

            if (intent2 != null) {
                heads = (HashMap<String, String>) intent2.getSerializableExtra("WEB_VIEW_EXTRA_HEADER");
            }
            if (heads != null) {
                webView.loadUrl(url, heads);
            } else {
                webView.loadUrl(url);
            }
        } else {
            // Otherwise the inline content and URL are handed to a dispatcher run on a background
            // executor.
            CallbackDispatcher dispatcher = new CallbackDispatcher(this, content, url, 0);
            BackgroundExecutor.execute(dispatcher);
        }

        webContainer = findViewById(R.id.webViewLL);
        // A passed color is applied to both the container and the web view; the -18 marker selects
        // the cell background color path instead.
        if (color != -18)
        {
            webContainer.setBackgroundColor(color);
            webView.setBackgroundColor(color);
        }
        else
        {
            webView.setBackgroundColor(ColorUtils.getColor(getApplicationContext(), R.color.cell_background_color));
            webView.setBackgroundResource(0);
        }

        webContainer.addView(webView);

        if (isPubVisitPublicApp) {
            // The delayed step runs 10000 ms (10 s) later on this thread's looper, only in ad
            // mode.
            adHandler = new Handler();
            adHandler.postDelayed(new androidx.activity.DeferredStep(this, 10), 10000);

        }
    }

    @Override
    public void onDestroy() {
        if (adHandler != null) {
            // Passing null removes every pending callback, so the delayed step cannot run after
            // the screen is destroyed.
            adHandler.removeCallbacksAndMessages(null);
            adHandler = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (webContainer != null) {
            webContainer.removeAllViews();
            webContainer = null;
        }
        // Drops the inline content extra so the intent no longer carries it.
        getIntent().removeExtra("data_web_view_key");
        super.onDestroy();
    }

}
