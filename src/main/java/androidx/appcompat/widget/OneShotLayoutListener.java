package androidx.appcompat.widget;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.map.marker.SafetyPoiGoogleFragment;
import app.poi.detail.PoiDetailFragment;
import app.safety.map.SafetyGoogleMapFragment;

/** One-shot layout listeners: each removes itself at the first layout and finishes its screen's step. */
public final class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object target;
    public final int kind;

    public OneShotLayoutListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 3: {
                SafetyGoogleMapFragment fragment = (SafetyGoogleMapFragment) target;
                fragment.balloonLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fragment.adjustMapPadding();
                return;
            }
            case 4: {
                // The read-more link shows only when the description is cut off at its line limit.
                PoiDetailFragment fragment = (PoiDetailFragment) target;
                TextView text = fragment.descriptionText;
                if (text == null) {
                    return;
                }
                text.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Layout layout = text.getLayout();
                View readMore = fragment.readMoreView;
                if (layout != null && readMore != null) {
                    int lines = layout.getLineCount();
                    boolean cut = lines > text.getMaxLines() || (lines > 0 && layout.getEllipsisCount(lines - 1) > 0);
                    readMore.setVisibility(cut ? View.VISIBLE : View.GONE);
                }
                return;
            }
            default: {
                SafetyPoiGoogleFragment fragment = (SafetyPoiGoogleFragment) target;
                fragment.balloonView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fragment.applyCompositeScorePadding();
                return;
            }
        }
    }
}
