/*
 * A page load runs from onPageStarted to onPageFinished. History updates during that span add to
 * dialog.backSteps, and a navigation that starts while no page is loading resets the count to
 * zero.
 */
package webdialog;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Counts history entries added while a page loads, in dialog.backSteps.
 */
public abstract class BaseWebViewClient extends WebViewClient {

    public final BaseWebDialog dialog;
    public boolean pageFinished = true;

    public BaseWebViewClient(BaseWebDialog dialog) { this.dialog = dialog; }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // Example: two history updates before the page finishes leave backSteps at 2.
        if (!(pageFinished)) dialog.backSteps++;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageFinished = true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageFinished = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
        // Returning false lets the WebView load the URL itself; subclasses call this first to get
        // the reset.
        if (pageFinished) dialog.backSteps = 0;
        return false;
    }

}
