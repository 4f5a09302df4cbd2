package jobs;

import android.app.Application;
import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import com.alivetravel.app.R;

import java.lang.reflect.Field;

import app.compat3.CategoryTabHelper;
import app.database.DatabaseConnection;
import app.database.GuideStore;
import app.database.TravelDatabase;
import app.locale.ModePrefs;
import app.locale.UserPrefs;
import app.travel.util.AppContextHelper;
import app.util5.SessionStore;
import app.net.http.HttpResult;
import app.trip2.TripBase;
import server.LocalServer;

/**
 * What the job tests share: the program's start as the launcher runs it (up to the login screen), a signed-in user
 * stored by the app's own login step (the encrypted login request itself stays out of reach: tests begin behind
 * it), and the local server that stands in for the app's hosts.
 */
public final class AppHarness {
    private static LocalServer server;

    private AppHarness() {
    }

    /**
     * Starts the launcher activity, as at the first start after the install, and waits until the splash's start-up
     * has shown the login screen.
     */
    public static FragmentActivity startToLogin() {
        freshInstall();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        FragmentActivity activity = Robolectric.buildActivity(launcher(main), main).setup().get();
        // The splash first asks for notifications ("Get notified!"); the user declines here, and the start goes on.
        waitFor(() -> shows(activity.getSupportFragmentManager(), "app.guide3.LoginFragment")
                || tap(activity.getSupportFragmentManager(), "app.dialog2.MessageDialog", activity.getString(R.string.Cancel)), 60_000);
        if (!waitFor(() -> shows(activity.getSupportFragmentManager(), "app.guide3.LoginFragment"), 60_000)) {
            throw new AssertionError("the start did not reach the login screen");
        }
        return activity;
    }

    /** Robolectric keeps static fields from test to test: the app's singletons are dropped, as in a new process. */
    public static void freshInstall() {
        try {
            if (TravelDatabase.instance != null) {
                TravelDatabase.instance.closeDatabase();
            }
            TravelDatabase.instance = null;
            DatabaseConnection.instance = null;
            GuideStore.instance = null;
            SessionStore.instance = null;
            UserPrefs.instance = null;
            ModePrefs.dlInstance = null;
            ModePrefs.mgInstance = null;
            CategoryTabHelper.instance = null;
            Field helper = AppContextHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<FragmentActivity> launcher(Intent main) {
        try {
            return (Class<FragmentActivity>) Class.forName(main.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the session of a signed-in user through the app's own handling of a login reply. */
    public static void signIn(int userId, String email) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject reply = new JSONObject().put("id", userId).put("identifier", email).put("email", email)
                .put("first_name", "Ada").put("last_name", "Lovelace").put("urlname", "ada-lovelace")
                .put("authentication_token", "token-" + userId);
        HttpResult result = new HttpResult(200);
        result.body = reply.toString();
        TripBase.saveLoginResponse(result, TravelDatabase.getInstance(app), app);
    }

    /** The local server, started once, with the app's hosts pointed at it (the "api.host" setting). */
    public static synchronized LocalServer server() throws Exception {
        if (server == null) {
            server = new LocalServer(0);
            server.start();
        }
        System.setProperty("api.host", server.baseUrl());
        return server;
    }

    /** Runs the main looper (and lets background threads work) until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Taps the button with that text in a shown dialog of that class, at any depth; true when it was there. */
    public static boolean tap(FragmentManager manager, String dialogClass, String text) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getClass().getName().equals(dialogClass) && fragment instanceof DialogFragment
                    && ((DialogFragment) fragment).getDialog() != null) {
                View button = find(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), text);
                if (button != null) {
                    button.performClick();
                    return true;
                }
            }
            if (tap(fragment.getChildFragmentManager(), dialogClass, text)) {
                return true;
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when a resumed fragment of that class is shown, at any depth. */
    public static boolean shows(FragmentManager manager, String fragmentClass) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getClass().getName().equals(fragmentClass) && fragment.isResumed()
                    || shows(fragment.getChildFragmentManager(), fragmentClass)) {
                return true;
            }
        }
        return false;
    }
}
