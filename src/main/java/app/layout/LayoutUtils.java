package app.layout;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/**
 * Window insets helpers for views.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * Sets the listener that receives the view's window insets and asks for them to be
     * dispatched again.
     */
    public static void applyInsets(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
        ViewCompat.requestApplyInsets(view);
    }
}
