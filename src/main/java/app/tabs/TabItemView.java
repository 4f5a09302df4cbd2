package app.tabs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A tab's view whose content (its visible children) may be narrower than the tab itself; the
 * tab indicator can be sized to the content.
 */
public class TabItemView extends LinearLayout {

    public TabItemView(Context context) {
        super(context);
    }

    /** The width spanned by the visible children, 0 when none is visible. */
    public int getContentWidth() {
        int left = 0, right = 0;
        boolean first = true;
        for (View child : children()) {
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            left = first ? child.getLeft() : Math.min(left, child.getLeft());
            right = first ? child.getRight() : Math.max(right, child.getRight());
            first = false;
        }
        return right - left;
    }

    /** The height spanned by the visible children, 0 when none is visible. */
    public int getContentHeight() {
        int top = 0, bottom = 0;
        boolean first = true;
        for (View child : children()) {
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            top = first ? child.getTop() : Math.min(top, child.getTop());
            bottom = first ? child.getBottom() : Math.max(bottom, child.getBottom());
            first = false;
        }
        return bottom - top;
    }

    private View[] children() {
        View[] views = new View[getChildCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = getChildAt(i);
        }
        return views;
    }
}
