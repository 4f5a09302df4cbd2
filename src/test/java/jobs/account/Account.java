package jobs.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velbevik.dao.model.container.travel.TripRole;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.database.TravelDatabase;
import app.trip.TripQueries;
import jobs.AppHarness;

/** What the account job tests share: a fresh, online device, a stored trip, the local server, the screens and alerts shown. */
final class Account {
    private Account() {
    }

    /** Robolectric keeps static fields from test to test: the app's singletons are dropped, and the device is online. */
    static void fresh() {
        AppHarness.freshInstall();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** The device is offline: its active network has no Internet access. */
    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    }

    /** A trip of the traveller, stored by the app's own save code, from tomorrow for five days. */
    static void trip(int id, String name, boolean main) throws Exception {
        long now = System.currentTimeMillis() / 1000L;
        ContentValues role = new ContentValues();
        role.put("ZSTARTDATE", now + 86_400L);
        role.put("ZENDDATE", now + 6 * 86_400L);
        role.put("ZISMAIN", main ? 1 : 0);
        TripQueries.saveVoyage(id, TripRole.ROLE_TRAVELER, new JSONObject().put("name", name), role,
                TravelDatabase.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** The first activity of that class the given one starts within ten seconds, or null. */
    static Intent started(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        AppHarness.waitFor(() -> {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, 10_000);
        return found[0];
    }

    /** Sends a document to the local server, as the real server would hold it; the answer's status. */
    static int send(String method, String path, Object body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(AppHarness.server().baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return http.getResponseCode();
    }

    /** The document the local server keeps under that path, or null. */
    static String get(String path) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(AppHarness.server().baseUrl() + path).openConnection();
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The first fragment of that class shown at any depth, or null. */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The message of the last alert shown that is still showing, or null. */
    static String alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).isShowing() ? shown.get(i).findViewById(android.R.id.message) : null;
            if (message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    /** True when a shown dialog fragment, at any depth, shows that text. */
    static boolean dialogShows(FragmentManager manager, String text) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) fragment).getDialog() != null
                    && shows(((androidx.fragment.app.DialogFragment) fragment).getDialog().getWindow().getDecorView(), text)
                    || dialogShows(fragment.getChildFragmentManager(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
