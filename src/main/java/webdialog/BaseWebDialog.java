package webdialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivetravel.app.R;

import java.util.HashMap;
import java.util.LinkedList;

import app.dispatch.CallbackDispatcher;
import app.dispatch.SilentWebChromeClient;
import app.executor2.BackgroundExecutor;
import app.guide.action.NavigationHelper;
import app.helpers2.AppHelpers;
import app.location5.BaseDialogFragment;
import app.util5.AppUtils;

/**
 * Fragment hosting a WebView. The arguments come from WebViewDialogFragment.createArguments: with
 * is_load_web_view_key the URL is loaded directly, otherwise the content is built into a page in
 * the background. Pages a link opens in a new window are stacked in webViews.
 */
public class BaseWebDialog extends BaseDialogFragment {

    public interface ResultCallback {
        void onResult(Object result, int id);
    }

    public WebView webView;
    public ViewGroup container;
    public View loadingView;
    public final LinkedList<WebView> webViews = new LinkedList<>();
    public int backSteps;
    public String shareText;
    /** The URL a caller loaded into the WebView itself. */
    public String currentUrl;
    public ResultCallback resultCallback;

    public int getLayoutId() { return R.layout.web_view_dialog; }

    /** The content shown when no URL is loaded directly. */
    public String getHtmlContent(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return args == null ? null : args.getString("data_web_view_key");
    }

    /** True when the dialog handles the URL itself and the WebView must not load it. */
    public boolean shouldOverrideUrl(WebView view, String url) { return false; }

    public View.OnClickListener createClickListener() { return new DialogClickListener(this, 2); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String url = args.getString("url_web_view_key");
        shareText = url;
        TextView title = view.findViewById(R.id.titleTV);
        if (title != null && !AppUtils.isBlank(args.getString("title_key"))) title.setText(args.getString("title_key"));
        View back = view.findViewById(R.id.backBtn);
        if (back != null) back.setOnClickListener(createClickListener());
        View share = view.findViewById(R.id.shareBtn);
        if (share != null) {
            share.setVisibility(args.getBoolean("HAS_SHARE_FEATURE", false) ? View.VISIBLE : View.GONE);
            share.setOnClickListener(new DialogClickListener(this, 0));
        }
        loadingView = view.findViewById(R.id.progressBar);
        container = view.findViewById(R.id.webViewLL);
        if (container == null) container = (ViewGroup) view;

        webView = new WebView(getContext());
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new ExternalUrlWebClient(this));
        webView.setWebChromeClient(new SilentWebChromeClient());
        AppHelpers.configureWebView(webView);
        // -18 means no background colour was given.
        int color = args.getInt("KW_VIEW_BKG", -18);
        if (color != -18) {
            container.setBackgroundColor(color);
            webView.setBackgroundColor(color);
        }
        container.addView(webView);

        if (args.getBoolean("is_load_web_view_key", false)) {
            loadHtml(null, url, true);
        } else {
            loadHtml(getHtmlContent(savedInstanceState), url, false);
        }
    }

    /**
     * Loads `url` directly when `isUrl` is set (with the extra headers of the arguments, if any);
     * otherwise builds a page from `content` in the background, with `url` as its base URL.
     */
    public final void loadHtml(String content, String url, boolean isUrl) {
        if (webView == null) return;
        if (isUrl) {
            Bundle args = getArguments();
            HashMap<String, String> headers = args == null ? null : (HashMap<String, String>) args.getSerializable("WEB_VIEW_EXTRA_HEADER");
            if (headers != null) webView.loadUrl(url, headers);
            else webView.loadUrl(url);
        } else {
            BackgroundExecutor.runOnIo(new CallbackDispatcher(this, content, url, 1));
        }
    }

    /** After a caller loaded currentUrl: it is what gets shared, and back starts from it. */
    public final void onUrlLoaded() {
        shareText = currentUrl;
        backSteps = 0;
    }

    /** Closes the top page a link opened in a new window. */
    public final void closeWindow() {
        if (webViews.isEmpty()) return;
        WebView child = webViews.removeLast();
        if (container != null) container.removeView(child);
        child.destroy();
    }

    /** Opens the page shown in the browser. */
    public void performAction() {
        if (webView != null && !AppUtils.isBlank(webView.getUrl()))
            NavigationHelper.openLinkExternally(getActivity(), webView.getUrl());
    }

    public final void closeDialog() {
        dismissOrGoBack();
    }

    public void onBackNavigation() {
        if (webView != null && webView.canGoBack()) webView.goBack();
        else closeDialog();
    }

    @Override
    public void onDestroy() {
        for (WebView child : webViews) child.destroy();
        webViews.clear();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
