package jobs.workers;

import android.content.Context;

import com.velbevik.dao.model.container.travel.TripRole;

import org.json.JSONObject;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.database.TravelDatabase;
import app.trip.TripQueries;
import app.util5.SessionStore;
import jobs.AppHarness;

/** Reaches the shared test code of jobs.start (Fresh) and jobs.background (Work), which is package-private there. */
final class Jobs {
    private Jobs() {
    }

    static void fresh() throws Exception {
        call("jobs.start.Fresh", "state");
    }

    static void work(Context context) throws Exception {
        Method start = Class.forName("jobs.background.Work").getDeclaredMethod("start", Context.class);
        start.setAccessible(true);
        start.invoke(null, context);
    }

    /** The signed-in user's account, known to the local server, which refuses requests of unknown accounts. */
    static void account(Context context) throws Exception {
        send("POST", "/accounts", new JSONObject().put("credentials", SessionStore.authCredentials(context)));
    }

    /** Stores a document on the local server, as the real server would hold it. */
    static void send(String method, String path, Object body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(AppHarness.server().baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() >= 300) {
            throw new AssertionError(method + " " + path + ": " + http.getResponseCode());
        }
    }

    /** A main trip of the traveller, stored by the app's own save code. */
    static void trip(int id, JSONObject voyage, TravelDatabase db) {
        long now = System.currentTimeMillis() / 1000L;
        android.content.ContentValues role = new android.content.ContentValues();
        role.put("ZSTARTDATE", now - 86_400L);
        role.put("ZENDDATE", now + 5 * 86_400L);
        role.put("ZISMAIN", 1);
        TripQueries.saveVoyage(id, TripRole.ROLE_TRAVELER, voyage, role, db);
    }

    /** The launcher up to the login screen, a signed-in user, and the trip sync that signing in queued run to its end. */
    static void signedIn(Context context) throws Exception {
        AppHarness.startToLogin();
        AppHarness.signIn(209753, "ada@example.com");
        if (!AppHarness.waitFor(() -> {
            try {
                for (androidx.work.WorkInfo info : androidx.work.WorkManager.getInstance(context).getWorkInfosByTag("TravelWorker2009").get()) {
                    if (!info.getState().isFinished()) {
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }, 60_000)) {
            throw new AssertionError("the sign-in's trip sync did not end");
        }
    }

    private static void call(String type, String name) throws Exception {
        Method method = Class.forName(type).getDeclaredMethod(name);
        method.setAccessible(true);
        method.invoke(null);
    }
}
