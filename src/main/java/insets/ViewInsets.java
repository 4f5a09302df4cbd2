package insets;

import android.view.View;
import androidx.core.view.ViewCompat;

public final class ViewInsets {
    private ViewInsets() {
    }

    public static WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets) {
        return new WindowInsetsState(ViewCompat.onApplyWindowInsets(view, insets.impl));
    }

    public static WindowInsetsState dispatchApplyWindowInsets(View view, WindowInsetsState insets) {
        return new WindowInsetsState(ViewCompat.dispatchApplyWindowInsets(view, insets.impl));
    }
}
