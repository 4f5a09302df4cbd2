package app.fab;

import android.view.ViewGroup;

/**
 * The size and padding a floating action button takes in one of its states.
 */
public interface CollapsedSizeSpec {
    int getWidth();

    int getHeight();

    int getPaddingStart();

    int getPaddingEnd();

    ViewGroup.LayoutParams createLayoutParams();
}
