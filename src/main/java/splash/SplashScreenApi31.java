package splash;

import android.app.Activity;

import com.velbevik.view.SplashScreenAnimator;

import screens.MarkerList;

/** The start-up splash screen from Android 12: the platform's splash view goes to the exit animator. */
public final class SplashScreenApi31 extends SplashScreenCompat {

    public SplashScreenApi31(Activity activity) {
        super(activity);
    }

    @Override
    public void setExitAnimator(final SplashScreenAnimator animator) {
        activity.getSplashScreen().setOnExitAnimationListener(
                view -> animator.startLogoAnimation(new AutocompleteBinding(new MarkerList(view))));
    }
}
