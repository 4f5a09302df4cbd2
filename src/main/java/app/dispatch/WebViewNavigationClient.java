/*
 * Web view client shared by several screens, with the screen kind fixed by the type given at
 * construction and activity cast to match. After each page finishes it runs the optional
 * webview_javascript_key extra from the activity's intent through loadUrl, and for the booking and
 * internal screens also resets pictureNavigator and dismisses a waiting dialog. Link clicks go to
 * the activity's handleUrl, load in place, or pass to background PDF handling or
 * AppUtils.handleLink.
 */
package app.dispatch;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.waiting.WaitingDialogFragment;

import com.velbevik.view.BaseActivity;
import com.velbevik.view.travel.destination.agency.GuideYourAgencyActivity;
import com.velbevik.view.web.BaseWebViewActivity;
import com.velbevik.view.web.BookingActivity;
import com.velbevik.view.web.InternalWebViewActivity;

public final class WebViewNavigationClient extends WebViewClient {
    /**
     * 0 BaseWebViewActivity, 1 BookingActivity, 2 InternalWebViewActivity; other values get only
     * super in onPageFinished and a GuideYourAgencyActivity cast in shouldOverrideUrlLoading.
     */
    public final int type;
    public final BaseActivity activity;

    public WebViewNavigationClient(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {

        switch (type) {
            case 0: {
                super.onPageFinished(webView, str);
                BaseWebViewActivity baseWebViewActivity = (BaseWebViewActivity) activity;
                // Skipped while the activity is finishing or before it has a web view; the extra
                // is re-run after every finished page, including pages reached by links.
                if (!baseWebViewActivity.isFinishing() && baseWebViewActivity.webView != null) {
                    Intent intent = baseWebViewActivity.getIntent();
                    if (intent != null) {
                        String stringExtra = intent.getStringExtra("webview_javascript_key");
                        // A blank or missing extra means nothing is loaded.
                        if (!AppUtils.isBlank(stringExtra)) {
                            baseWebViewActivity.webView.loadUrl(stringExtra);
                        }
                    }
                }

                break;
            }
            case 1: {
                super.onPageFinished(webView, str);
                BookingActivity bookingActivity = (BookingActivity) activity;
                if (!TravelUtils.isActivityDestroyed(bookingActivity)) {
                    // Resets the navigator with no items and index -1 on each finished page.
                    if (bookingActivity.pictureNavigator != null) {
                        bookingActivity.pictureNavigator.setItems(null, -1);
                    }
                    if (bookingActivity.webView != null) {
                        Intent intent = bookingActivity.getIntent();
                        if (intent != null) {
                            String stringExtra = intent.getStringExtra("webview_javascript_key");
                            if (!AppUtils.isBlank(stringExtra)) {
                                bookingActivity.webView.loadUrl(stringExtra);
                            }
                        }
                    }
                    // The waiting dialog is dismissed only after the script step, and only while
                    // the activity is not destroyed.
                    WaitingDialogFragment.dismissExisting(bookingActivity);
                }

                break;
            }
            case 2: {
                super.onPageFinished(webView, str);
                InternalWebViewActivity internalWebViewActivity = (InternalWebViewActivity) activity;
                // Same steps as the booking case, guarded by isFinishing rather than the destroyed
                // check.
                if (!internalWebViewActivity.isFinishing()) {
                    if (internalWebViewActivity.pictureNavigator != null) {
                        internalWebViewActivity.pictureNavigator.setItems(null, -1);
                    }
                    Intent intent = internalWebViewActivity.getIntent();
                    if (intent != null) {
                        String stringExtra = intent.getStringExtra("webview_javascript_key");
                        if (!AppUtils.isBlank(stringExtra)) {
                            internalWebViewActivity.webView.loadUrl(stringExtra);
                        }
                    }
                    WaitingDialogFragment.dismissExisting(internalWebViewActivity);
                }
                break;
            }
            default:
                super.onPageFinished(webView, str);
                break;
        }

    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {

        switch (type) {
            case 0:
                // The handler's return decides whether the WebView loads the URL itself (false) or
                // leaves it to the activity (true).
                String url = webResourceRequest.getUrl().toString();
                return ((BaseWebViewActivity) activity).handleUrl(webView, url);
            case 1:
                String url2 = webResourceRequest.getUrl().toString();
                return ((BookingActivity) activity).handleUrl(webView, url2);
            case 2:
                String url3 = webResourceRequest.getUrl().toString();
                // PDF links go to background handling for the activity; anything else is loaded
                // into the same web view, and true keeps the WebView from loading it a second
                // time.
                if (AppUtils.isPdfUrl(url3)) {
                    TravelUtils.executeInBackground((InternalWebViewActivity) activity, url3, false, false, false);
                } else {
                    webView.loadUrl(url3);
                }
                return true;
            default:
                boolean z = false;
                // Any exception leaves z false, so the WebView loads the URL itself; a PDF link
                // counts as handled, and other links return whatever AppUtils.handleLink reports.
                try {
                    String url4 = webResourceRequest.getUrl().toString();
                    if (AppUtils.isPdfUrl(url4)) {
                        TravelUtils.executeInBackground((GuideYourAgencyActivity) activity, url4, false, false, false);
                        z = true;
                    } else {
                        z = AppUtils.handleLink(url4, -1, true, false, false, false, (GuideYourAgencyActivity) activity);
                    }
                } catch (Exception unused) {
                }
                return z;
        }
    }

}
