package ar.ui;

import android.view.View;

import com.velbevik.ar.AugmentedRealityActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Records the left edge of inset type 128 on the activity, then returns what
 * ViewCompat.onApplyWindowInsets gives for the same view and insets.
 */
public final class ArInsetsListener implements OnApplyWindowInsetsListener {
    public final AugmentedRealityActivity activity;

    public ArInsetsListener(AugmentedRealityActivity augmentedRealityActivity) {
        this.activity = augmentedRealityActivity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        AugmentedRealityActivity augmentedRealityActivity = this.activity;
        int i = AugmentedRealityActivity.DEFAULT_FLAGS;
        augmentedRealityActivity.getClass();
        augmentedRealityActivity.displayCutoutLeft = windowInsetsCompat.getInsets(128).left;
        return ViewCompat.onApplyWindowInsets(view, windowInsetsCompat);
    }
}
