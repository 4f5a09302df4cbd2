package jobs.tripitems;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.database.TravelDatabase;
import app.net.http.HttpResult;
import app.trip.TripQueries;
import app.trip2.TripBase;
import app.util5.SessionStore;
import jobs.AppHarness;

/** What the trip item job tests share: a login reply of a travel group, the local server, the screens shown. */
final class Items {
    private Items() {
    }

    /** The app's own handling of a login reply whose travel group offers the given ancillary types; the user is known to the server. */
    static void signIn(int userId, int groupId, String... ancillaryTypes) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONArray ancillaries = new JSONArray();
        for (int i = 0; i < ancillaryTypes.length; i++) {
            ancillaries.put(new JSONObject().put("id", 900 + i).put("name", ancillaryTypes[i]).put("ancillary_type", ancillaryTypes[i]));
        }
        JSONObject reply = new JSONObject().put("id", userId).put("identifier", "ada@example.com").put("email", "ada@example.com")
                .put("first_name", "Ada").put("last_name", "Lovelace").put("urlname", "ada-lovelace")
                .put("authentication_token", "token-" + userId).put("group_id", groupId).put("ancillaries", ancillaries)
                .put("group_infos_array", new JSONArray().put(new JSONObject().put("group_id", groupId).put("name", "Nordic Tours")));
        HttpResult result = new HttpResult(200);
        result.body = reply.toString();
        TripBase.saveLoginResponse(result, TravelDatabase.getInstance(app), app);
        send("POST", "/accounts", new JSONObject().put("credentials", SessionStore.authCredentials(app)).toString());
        online();
    }

    /**
     * The trip home of a coming trip (a voyage stored by the app's own save code, in 3 to 5 days), reached from the trip
     * list as the user taps it; the trip's menu holds the add-items link when {@code addLink}.
     */
    static TripEntryActivity openTrip(int userId, int voyageId, boolean addLink) throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        signIn(userId, 31);
        JSONArray menu = new JSONArray().put(new JSONObject().put("name", "Journal").put("url", "mtrip://journal"));
        if (addLink) {
            menu.put(new JSONObject().put("name", "Add to the trip").put("url", "mtrip://add_voyage_items"));
        }
        long now = System.currentTimeMillis() / 1000L;
        ContentValues role = new ContentValues();
        role.put("ZSTARTDATE", now + 3 * 86_400L);
        role.put("ZENDDATE", now + 5 * 86_400L);
        role.put("ZISMAIN", 1);
        TripQueries.saveVoyage(voyageId, TripRole.ROLE_TRAVELER, new JSONObject().put("name", "Porto weekend")
                .put("booking_status", "confirmed").put("menu", menu), role, TravelDatabase.getInstance(login));
        // the voyage's own dates, as the trip sync leaves them
        TravelDatabase.getInstance(login).execSqlWithArgs("UPDATE ZVOYAGE SET ZMAIN_STARTDATE = ?, ZMAIN_ENDDATE = ? WHERE ZIDMTRIP = ?",
                new String[]{String.valueOf(now + 3 * 86_400L), String.valueOf(now + 5 * 86_400L), String.valueOf(voyageId)});
        TripActivity.start(false, login);
        TripActivity trips = next(login);
        if (!AppHarness.waitFor(() -> findText(trips.getWindow().getDecorView(), "Porto weekend") != null, 10_000)) {
            throw new AssertionError("the trip is not listed");
        }
        ((View) findText(trips.getWindow().getDecorView(), "Porto weekend").getParent()).performClick();
        AppHarness.waitFor(() -> shadowOf(trips).peekNextStartedActivity() != null, 10_000);
        return next(trips);
    }

    /** The text view under {@code view} that reads {@code text}, or null. */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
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

    /** Sends a request to the local server; returns the reply's body, or null when it is not a success. */
    static String send(String method, String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(AppHarness.server().baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        if (body != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (http.getResponseCode() / 100 != 2) {
            return null;
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the server keeps under the path, or null. */
    static String stored(String path) {
        try {
            return send("GET", path, null);
        } catch (Exception e) {
            return null;
        }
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

    /** Builds the activity that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from.getClass().getName());
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
