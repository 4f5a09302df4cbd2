package jobs.start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;

import app.compat3.CategoryTabHelper;
import app.database.DatabaseConnection;
import app.database.GuideStore;
import app.database.TravelDatabase;
import app.locale.ModePrefs;
import app.locale.UserPrefs;
import app.net.http.HttpResult;
import app.trip2.TripBase;
import app.travel.util.AppContextHelper;
import app.util5.SessionStore;
import jobs.AppHarness;

import static org.robolectric.Shadows.shadowOf;

/** Robolectric keeps static fields from test to test: the app's singletons are dropped so each test starts as a fresh install. */
final class Fresh {
    private Fresh() {
    }

    static void state() {
        jobs.AppHarness.freshInstall();
    }

    /** The first fragment of that class shown at any depth, or null. */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The device is online: its active network has Internet access. */
    static void online() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** The app's own handling of a login reply (the request is encrypted with keys not written here). */
    static void loginReply(int userId, boolean needsPasswordReset) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject reply = new JSONObject().put("id", userId).put("identifier", "ada@example.com").put("email", "ada@example.com")
                .put("first_name", "Ada").put("last_name", "Lovelace").put("urlname", "ada-lovelace")
                .put("authentication_token", "token-" + userId).put("need_reset_password", needsPasswordReset);
        HttpResult result = new HttpResult(200);
        result.body = reply.toString();
        TripBase.saveLoginResponse(result, TravelDatabase.getInstance(app), app);
    }

    /** The next activity the given one starts, waiting for the app's background work. */
    static Intent nextStarted(Activity activity) {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; ) {
            AppHarness.waitFor(() -> false, 100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }
}
