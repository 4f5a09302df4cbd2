/*
 * Web client for external pages. After each page finishes it runs the optional JavaScript URL from
 * the arguments, hides the loading view and may report a result. Once a page has loaded, taps on
 * other URLs are handed to the app's link handling.
 */
package webdialog;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.travel.util.TravelUtils;
import app.util5.AppUtils;

public final class ExternalUrlWebClient extends BaseWebViewClient {

    public boolean pageLoaded = false;
    public final BaseWebDialog owner;

    public ExternalUrlWebClient(BaseWebDialog dialog) {
        super(dialog);
        owner = dialog;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        boolean force = true;
        BaseWebDialog owner = this.owner;
        // When the fragment is unavailable nothing below runs, so pageLoaded keeps its old value.
        if (TravelUtils.isFragmentUnavailable(owner)) return;
        Bundle args = owner.getArguments();
        if (args != null) {
            String jsUrl = args.getString("webview_javascript_key");
            if (!AppUtils.isBlank(jsUrl)) owner.webView.loadUrl(jsUrl);
        }
        pageLoaded = true;
        View view1 = owner.loadingView;
        if (view1 != null) view1.setVisibility(View.GONE);
        // The callback fires with id -1 only when the arguments set the force-new-dialog flag to
        // false; a missing flag counts as true.
        if ((owner.resultCallback != null) && (args != null) && (!args.getBoolean("url_web_force_new_dialog_for_new_url_key", force))) {
            int id = -1;
            owner.resultCallback.onResult(null, id);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
        super.shouldOverrideUrlLoading(view, req);
        // Redirects always load in place.
        if (req.isRedirect()) return false;
        String url = req.getUrl().toString();
        if (owner.shouldOverrideUrl(view, url)) return true;
        Bundle args = owner.getArguments();
        // Until the first page has finished, and for the starting URL compared case-insensitively,
        // the WebView loads the link itself.
        if ((args != null) && (!url.equalsIgnoreCase(args.getString("url_web_view_key"))) && (pageLoaded))
            return AppUtils.handleLink(url, args.getInt("id") + 1, args.getBoolean("url_web_force_new_dialog_for_new_url_key", true), false, false, false, this.owner.getActivity());
        return false;
    }

}
