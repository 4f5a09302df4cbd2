package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.dialog2.MessageDialog;
import app.guide3.LoginFragment;
import app.login.EmailLoginFragment;
import app.net.http.HttpResult;
import app.util5.SessionStore;
import jobs.AppHarness;
import server.LocalServer;

/** The login screen's email sign-in, its password reset and its handling of the login replies (the encrypted request itself is out of reach). */
@RunWith(RobolectricTestRunner.class)
public class LoginReplyTest {

    @Test
    public void signingInSendsTheCredentialsToTheServer() throws Exception {
        LocalServer server = AppHarness.server();
        EmailLoginFragment email = onlineLoginForm();
        FragmentActivity activity = email.requireActivity();
        // the form a user sees: both fields across the screen with their hints
        int screen = activity.getWindow().getDecorView().getWidth();
        assertTrue(email.emailField.editText.getWidth() > screen / 2 && email.passwordField.editText.getWidth() > screen / 2);
        assertEquals("Email", String.valueOf(email.emailField.textInputLayout.getHint()));
        assertEquals("Password", String.valueOf(email.passwordField.textInputLayout.getHint()));
        email.emailField.setText("ada@example.com");
        email.passwordField.setText("analytical1");
        AppHarness.tap(email.getView(), email.getString(R.string.Sign_In));
        assertTrue(AppHarness.waitFor(() -> get(server, "/guide_map_browser/sign_in/1") != null, 10_000));
        String stored = get(server, "/guide_map_browser/sign_in/1");
        assertTrue(stored, stored.contains("\"email\":\"ada@example.com\"") && stored.contains("\"password\":\"analytical1\""));
    }

    @Test
    public void aMalformedEmailOrShortPasswordIsRefusedBeforeSending() throws Exception {
        AppHarness.fresh();
        LocalServer server = AppHarness.server();
        FragmentActivity activity = AppHarness.startToLogin();
        String before = get(server, "/guide_map_browser/sign_in");
        EmailLoginFragment email = AppHarness.fragment(activity.getSupportFragmentManager(), EmailLoginFragment.class);
        AppHarness.tap(email.getView(), email.getString(R.string.Sign_In));
        assertEquals(email.getString(R.string.Please_enter_a_valid_email), String.valueOf(email.emailField.textInputLayout.getError()));
        assertTrue(email.emailField.textInputLayout.isErrorEnabled());
        email.emailField.setError(null);
        email.emailField.setText("ada@");
        email.passwordField.setText("analytical1");
        AppHarness.tap(email.getView(), email.getString(R.string.Sign_In));
        assertEquals(email.getString(R.string.Please_enter_a_valid_email), String.valueOf(email.emailField.textInputLayout.getError()));
        email.emailField.setText("ada@example.org");
        email.passwordField.setText("short");
        AppHarness.tap(email.getView(), email.getString(R.string.Sign_In));
        assertEquals(email.getString(R.string.You_must_provide_a_valid_password_with_at_least_8_characters),
                String.valueOf(email.passwordField.textInputLayout.getError()));
        AppHarness.waitFor(() -> false, 500);
        assertEquals(before, get(server, "/guide_map_browser/sign_in"));
    }

    @Test
    public void forgotPasswordSendsTheResetRequestToTheServer() throws Exception {
        LocalServer server = AppHarness.server();
        EmailLoginFragment email = onlineLoginForm();
        FragmentActivity activity = email.requireActivity();
        email.emailField.setText("ada@example.com");
        AppHarness.tap(email.getView(), email.getString(R.string.Forgot_password));
        assertTrue(AppHarness.waitFor(() -> get(server, "/user/request_user_password_reset/1") != null, 10_000));
        assertTrue(get(server, "/user/request_user_password_reset/1").contains("\"email\":\"ada@example.com\""));
        String sent = email.getString(R.string.An_email_with_your_authentication_information_has_been_sent_to_STRING, "ada@example.com");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(activity.getSupportFragmentManager(), MessageDialog.class, sent), 5_000));
    }

    /** A fresh start, online, run to the login screen: its email form. */
    private static EmailLoginFragment onlineLoginForm() {
        AppHarness.fresh();
        AppHarness.online();
        FragmentActivity activity = AppHarness.startToLogin();
        return AppHarness.fragment(activity.getSupportFragmentManager(), EmailLoginFragment.class);
    }

    @Test
    public void anAcceptedReplyOpensTheTripsAndRefusalsExplainWhy() {
        AppHarness.fresh();
        FragmentActivity activity = AppHarness.startToLogin();
        LoginFragment login = AppHarness.fragment(activity.getSupportFragmentManager(), LoginFragment.class);

        LoginFragment.handleLoginResponse(login, new HttpResult(202), "ada@example.com");
        AppHarness.waitFor(() -> false, 200);
        assertNotNull(login.getChildFragmentManager().findFragmentByTag(MessageDialog.class.toString()));

        LoginFragment.handleLoginResponse(login, new HttpResult(200), "ada@example.com");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, next.getBooleanExtra("FORCE_DL", true));
    }

    @Test
    public void theReplyStoresTheSessionUnlessAPasswordResetIsDue() throws Exception {
        AppHarness.fresh();
        AppHarness.startToLogin();
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(AppHarness.loginReply(8, "ada@example.com").put("need_reset_password", true));
        assertFalse(SessionStore.isLoggedIn(app));
        AppHarness.signIn(7, "ada@example.com");
        assertTrue(SessionStore.isLoggedIn(app));
        assertEquals(7, SessionStore.getShareId(app));
    }

    private static String get(LocalServer server, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
