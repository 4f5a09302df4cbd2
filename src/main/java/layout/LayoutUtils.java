package layout;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** Lays the view out again through the listener whenever window insets are applied to it. */
    public static void applyInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
