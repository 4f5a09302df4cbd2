package jobs.services;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.json.JSONObject;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.util5.SessionStore;
import jobs.AppHarness;

/** What the service job tests share: the start up to a signed-in user, with WorkManager up as on a device, and the local server. */
final class Services {
    private Services() {
    }

    /** The launcher up to the login screen, a user signed in (known to the local server) and the sync that signing in queued run to its end. */
    static void signedIn(Context context) throws Exception {
        atLogin(context);
        AppHarness.signIn(209753, "ada@example.com");
        send("POST", "/accounts", new JSONObject().put("credentials", SessionStore.authCredentials(context)));
        if (!AppHarness.waitFor(() -> finished("TravelWorker2009", context), 60_000)) {
            throw new AssertionError("the sign-in's trip sync did not end");
        }
    }

    private static void atLogin(Context context) throws Exception {
        call("jobs.start.Fresh", "state", null);
        call("jobs.background.Work", "start", context);
        AppHarness.server();
        AppHarness.startToLogin();
    }

    /** True when every work of that tag has ended. */
    static boolean finished(String tag, Context context) {
        try {
            for (WorkInfo info : WorkManager.getInstance(context).getWorkInfosByTag(tag).get()) {
                if (!info.getState().isFinished()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Sends a request to the local server as a client of the real server would; returns the reply's status. */
    static int send(String method, String path, Object body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(AppHarness.server().baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        if (body != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return http.getResponseCode();
    }

    private static void call(String type, String name, Context context) throws Exception {
        Method method = context == null ? Class.forName(type).getDeclaredMethod(name) : Class.forName(type).getDeclaredMethod(name, Context.class);
        method.setAccessible(true);
        if (context == null) {
            method.invoke(null);
        } else {
            method.invoke(null, context);
        }
    }
}
