/*
 * Sets a view's visibility when an animation ends, choosing the effect from a mode given at
 * construction. Start and repeat do nothing.
 */
package app.util5;

import android.view.View;
import android.view.animation.Animation;

public final class VisibilityAnimListener implements Animation.AnimationListener {
    public final View target;
    public final int visibilityMode;

    public VisibilityAnimListener(final View view, final int mode) {
        visibilityMode = mode;
        target = view;
    }

    private void onAnimationTick(Animation animation) {
    }

    private void onAnimationLoop(Animation animation) {
    }

    private void onAnimationCancel(Animation animation) {
    }

    private void onAnimationFinish(Animation animation) {
    }

    private void onAnimationReset(Animation animation) {
    }

    private void onAnimationBegin(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
        switch(visibilityMode) {

        }
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // Mode 0 shows the view and mode 1 hides it with GONE. Any other mode also hides it, but
        // without a null check, so target must be non-null for those modes.
        switch(visibilityMode) {
            case 0:
                if(target != null) {
                    target.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if(target != null) {
                    target.setVisibility(View.GONE);
                }
                break;
            default:
                target.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch(visibilityMode) {

        }
    }
}
