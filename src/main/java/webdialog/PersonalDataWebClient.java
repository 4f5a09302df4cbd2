/*
 * Web client for child windows. It closes the window when a finished page lies under the
 * personal-data-access-request prefix, or on an OAuth dialog page of one specific host. It fails
 * every load that hits an SSL error, and it sends each tapped link to a custom tab or to the app's
 * link handling while still letting the WebView load it.
 */
package webdialog;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.guide.action.NavigationHelper;
import app.util5.AppUtils;

public final class PersonalDataWebClient extends BaseWebViewClient {

    public final BaseWebDialog owner;

    public PersonalDataWebClient(BaseWebDialog dialog) {
        super(dialog);
        owner = dialog;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BaseWebDialog owner = this.owner;
        if (url.startsWith("https://www.travelapp.example/personal-data-access-request/")) {
            owner.closeWindow();
        } else {
            String host = Uri.parse(url).getHost();
            // A URL with no host returns here before the host check.
            if (AppUtils.isBlank(host) || AppUtils.isBlank(url)) return;
            boolean mf;
            mf = host.contains("facebook");
            if (((mf)) && (url.contains("dialog/oauth"))) {
                owner.closeWindow();
            }
        }

    }
    /**
     * Cancelling makes the load fail instead of continuing past the certificate error.
     */
    @Override public final void onReceivedSslError(WebView v, SslErrorHandler h, SslError e) { h.cancel(); }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
        super.shouldOverrideUrlLoading(view, req);
        String url = req.getUrl().toString();
        BaseWebDialog dialog = this.owner;
        boolean start = url.startsWith("https://www.travelapp.example/personal-data-access-request/");
        if (start) NavigationHelper.openCustomTabUrl(dialog.getActivity(), url);
        else {
            int id = dialog.getArguments().getInt("id");
            AppUtils.handleLink(url, id + 1, true, false, false, false, dialog.getActivity());
        }
        // Returning false means the WebView also loads the URL after the handoff above.
        return false;
    }

}
