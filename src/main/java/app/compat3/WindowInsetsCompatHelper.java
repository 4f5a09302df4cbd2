/*
 * Thin static wrappers around the window-insets classes added in API level 30, so callers can
 * reach them in one place. Each wrapper builds or applies a single framework object and keeps no
 * state.
 */
package app.compat3;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsCompatHelper {
    public static WindowInsetsAnimation.Bounds newBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation newAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void setInsetsOn(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void doNothing() {
    }

    public static void setSystemBarsLight(WindowInsetsController windowInsetsController) {
        // The same value is passed as both appearance and mask, so only that one appearance bit is
        // changed and it is turned on; other appearance flags are left as they were.
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }
}
