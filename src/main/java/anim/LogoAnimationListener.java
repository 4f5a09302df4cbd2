package anim;

import android.view.animation.Animation;

import splash.AutocompleteBinding;

/**
 * Listener of the splash logo's exit animation. Kind 2 takes the splash screen's view out of the
 * window once the fade-out has ended.
 */
public final class LogoAnimationListener implements Animation.AnimationListener {
    public final AutocompleteBinding provider;
    public final int kind;

    public LogoAnimationListener(AutocompleteBinding provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (kind == 2) {
            provider.impl.remove();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
