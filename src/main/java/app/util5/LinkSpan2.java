/*
 * Clickable span that hands its URLSpan's URL to a UrlClickListener only when
 * AppUtils.isValidHttpUrl accepts it; for any other URL the click does nothing.
 */
package app.util5;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

public final class LinkSpan2 extends ClickableSpan {
    public final URLSpan urlSpan;
    public final UrlClickListener listener;

    public LinkSpan2(URLSpan urlSpan, UrlClickListener listener) {
        this.urlSpan = urlSpan;
        this.listener = listener;
    }

    @Override
    public final void onClick(View widget) {
        String url = urlSpan.getURL();
        if (!AppUtils.isValidHttpUrl(url)) return;

        listener.onUrlClicked(url);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // super is not called, so the text keeps its paint color and only gains an underline.
        ds.setUnderlineText(true);
    }
}
