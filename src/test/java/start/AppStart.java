package start;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The start: runs the app as Android would, from the manifest's launcher activity, under Robolectric (its host
 * here), and saves what the screen shows as a PNG (target/start.png, or -Dstart.png=FILE).
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        String next = System.getProperty("start.screen", "app.guide3.LoginFragment");
        Activity activity = jobs.AppHarness.startToLogin();
        ShadowLooper.idleMainLooper();
        File file = new File(System.getProperty("start.png", "target/start.png"));
        jobs.Screens.picture(file);
        if (Boolean.getBoolean("start.debug") && activity instanceof FragmentActivity) {
            dump(((FragmentActivity) activity).getSupportFragmentManager(), "  ");
        }
        System.out.println("start: " + activity.getClass().getName() + (shows(activity, next) ? " with " + next : "")
                + " shown, saved " + file.getAbsolutePath());
    }

    private static void dump(FragmentManager manager, String indent) {
        for (Fragment fragment : manager.getFragments()) {
            System.out.println(indent + fragment.getClass().getName() + " resumed=" + fragment.isResumed() + " " + fragment.getArguments());
            dump(fragment.getChildFragmentManager(), indent + "  ");
        }
    }

    private static boolean shows(Activity activity, String fragmentClass) {
        return activity instanceof FragmentActivity && shows(((FragmentActivity) activity).getSupportFragmentManager(), fragmentClass);
    }

    private static boolean shows(FragmentManager manager, String fragmentClass) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getClass().getName().equals(fragmentClass) && fragment.isResumed()
                    || shows(fragment.getChildFragmentManager(), fragmentClass)) {
                return true;
            }
        }
        return false;
    }
}
