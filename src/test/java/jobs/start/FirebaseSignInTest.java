package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jobs.AppHarness;
import server.LocalServer;

/** After the login reply the app asks the server for a Firebase token and signs in with it. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseSignInTest {

    @Test
    public void theServersTokenSignsTheTravelerIntoFirebase() throws Exception {
        AppHarness.freshInstall();
        LocalServer server = AppHarness.server();
        AppHarness.startToLogin();
        FirebaseAuth.getInstance().signOut();
        send(server, "POST", "/accounts", "{\"credentials\":\"ada@example.com:token-7\"}");
        String payload = Base64.encodeToString("{\"uid\":\"traveler-7\"}".getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        send(server, "PUT", "/v1/travelers/firebase_auth_token", "\"head." + payload + ".sig\"");

        AppHarness.signIn(7, "ada@example.com");
        assertTrue(AppHarness.waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null, 10_000));
        assertEquals("traveler-7", FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    private static void send(LocalServer server, String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(c.getResponseCode() < 300);
    }
}
