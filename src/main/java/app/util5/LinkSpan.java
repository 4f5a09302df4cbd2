/*
 * A clickable text span that passes clicks to an ActionClickListener and draws its text underlined
 * in a fixed color.
 */
package app.util5;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.trip.filter.ActionClickListener;

public final class LinkSpan extends ClickableSpan {
    public final int color;

    public final ActionClickListener listener;

    public LinkSpan(ActionClickListener a, int colorInt) {
        listener = a;
        color = colorInt;
    }

    @Override
    public final void onClick(View v) {
        // The listener is called directly, so it must be non-null.
        listener.onClick(v);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(true);
    }
}
