/*
 * Handles a page's request for a new window by adding a full-size child WebView to the dialog's
 * container and recording it in dialog.webViews. A page's request to close a window goes to
 * dialog.closeWindow.
 */
package webdialog;

import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.helpers2.AppHelpers;

public final class ChildWindowChromeClient extends WebChromeClient {

    public final BaseWebDialog dialog;

    public ChildWindowChromeClient(BaseWebDialog dialog) { this.dialog = dialog; }

    @Override public final void onCloseWindow(WebView view) { dialog.closeWindow(); }
    @Override public final boolean onConsoleMessage(ConsoleMessage cm) { return false; }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        BaseWebDialog d = dialog;
        WebView w = new WebView(d.getContext());
        // Each child gets a PersonalDataWebClient and its own ChildWindowChromeClient, so it can
        // open further windows.
        w.setWebViewClient(new PersonalDataWebClient(d));
        AppHelpers.configureWebView(w);
        w.setWebChromeClient(new ChildWindowChromeClient(d));
        w.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        d.container.addView(w);
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(w);
        resultMsg.sendToTarget();
        d.webViews.add(w);
        return true;
    }
}
