/*
 * Runs one toolbar action of an InternalWebViewActivity, picked by the type given at construction:
 * 0 shares the page URL as plain text, 1 opens CopyDialog for the transport id, and any other
 * value opens the URL outside the app through NavigationHelper. Each action reads its data from
 * the activity's starting intent.
 */
package app.dispatch;

import android.content.Intent;
import android.view.View;

import app.copy.CopyDialog;
import app.guide.action.NavigationHelper;
import app.datepicker.TripUtils;

import com.velbevik.view.web.InternalWebViewActivity;

public final class WebViewToolbarClickListener implements View.OnClickListener {
    public final int type;
    public final InternalWebViewActivity activity;

    public WebViewToolbarClickListener(InternalWebViewActivity internalWebViewActivity, int i) {
        this.type = i;
        this.activity = internalWebViewActivity;
    }

    @Override
    public final void onClick(View view) {
        InternalWebViewActivity internalWebViewActivity = this.activity;
        switch (type) {
            case 0:
                int i = InternalWebViewActivity.NO_VALUE;
                // ACTION_SEND with type text/plain carries the URL string as EXTRA_TEXT and is
                // handed to TripUtils.startShareActivity.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", internalWebViewActivity.getIntent().getStringExtra("url_web_view_key"));
                TripUtils.startShareActivity(intent, internalWebViewActivity);
                break;
            case 1:
                int i2 = InternalWebViewActivity.NO_VALUE;
                // -1 is the default when the intent has no TRANSPORT_ID extra.
                CopyDialog.showForTransport(internalWebViewActivity.getIntent().getIntExtra("TRANSPORT_ID", -1), internalWebViewActivity.getSupportFragmentManager());
                break;
            default:
                int i3 = InternalWebViewActivity.NO_VALUE;
                NavigationHelper.openLinkExternally(internalWebViewActivity, internalWebViewActivity.getIntent().getStringExtra("url_web_view_key"));
                break;
        }
    }

}
