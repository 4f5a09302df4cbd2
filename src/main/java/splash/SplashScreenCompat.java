package splash;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.velbevik.view.SplashScreenAnimator;

import screens.MarkerList;

/**
 * The start-up splash screen before Android 12: a view over the window, filled with the theme's
 * window background, that the exit animator fades out once the first frame is ready.
 */
public class SplashScreenCompat {
    public final Activity activity;
    public int backgroundResId;

    public SplashScreenCompat(Activity activity) {
        this.activity = activity;
    }

    /** Reads the window background the splash view shows; runs before the content is set. */
    public void prepare() {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true)) {
            backgroundResId = value.resourceId;
        }
    }

    /** Hands the splash view to the animator at the first draw of the window. */
    public void setExitAnimator(final SplashScreenAnimator animator) {
        final View decorView = activity.getWindow().getDecorView();
        final FrameLayout splashView = new FrameLayout(activity);
        if (backgroundResId != 0) {
            splashView.setBackgroundResource(backgroundResId);
        }
        ((ViewGroup) decorView).addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                decorView.getViewTreeObserver().removeOnPreDrawListener(this);
                animator.startLogoAnimation(new AutocompleteBinding(new MarkerList(splashView)));
                return true;
            }
        });
    }
}
