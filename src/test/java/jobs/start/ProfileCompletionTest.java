package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.guide12.GuidePanelDialog;
import app.poi2.MenuItem2;
import app.profile.ProfileCompletionDialog;
import app.profile.ProfileCompletionFragment;
import jobs.AppHarness;
import server.LocalServer;

/** The signed-in traveler completes the profile with a phone number, which the server stores. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCompletionTest {

    @Test
    public void theEnteredPhoneIsSavedOnTheTravelersProfile() throws Exception {
        LocalServer server = save("+33600000000");
        assertTrue(get(server, "/v1/travelers/7/profile").replaceAll("[^0-9+]", "").contains("+33600000000"));
    }

    @Test
    public void aSavedProfileReopensFilled() throws Exception {
        save("+33600000000");
        ProfileCompletionFragment profile = open(activity);
        assertEquals("+33600000000", ((EditTextFrameLayout) profile.requireView().findViewById(R.id.phoneET)).getText().toString().replace(" ", ""));
    }

    private FragmentActivity activity;

    /** A new traveler signs in, enters the phone on the profile form and saves it; the server, once it has the profile. */
    private LocalServer save(String number) throws Exception {
        AppHarness.freshInstall();
        AppHarness.online();
        LocalServer server = AppHarness.server();
        activity = AppHarness.startToLogin();
        HttpURLConnection account = (HttpURLConnection) new URL(server.baseUrl() + "/accounts").openConnection();
        account.setRequestMethod("POST");
        account.setDoOutput(true);
        try (OutputStream out = account.getOutputStream()) {
            out.write("{\"credentials\":\"ada@example.com:token-7\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(account.getResponseCode() < 300);
        AppHarness.signIn(7, "ada@example.com");

        ProfileCompletionFragment profile = open(activity);
        ProfileCompletionDialog dialog = AppHarness.dialog(activity.getSupportFragmentManager(), ProfileCompletionDialog.class);
        EditTextFrameLayout phone = profile.requireView().findViewById(R.id.phoneET);
        assertTrue(phone.editText.getWidth() > dialog.requireView().getWidth() / 2);
        phone.setText(number);
        AppHarness.tap(dialog.requireView(), activity.getString(R.string.Save));
        assertTrue(AppHarness.waitFor(() -> get(server, "/v1/travelers/7/profile") != null
                && AppHarness.fragment(activity.getSupportFragmentManager(), ProfileCompletionFragment.class) == null, 10_000));
        return server;
    }

    /** The guide panel's profile item opens the form. */
    private static ProfileCompletionFragment open(FragmentActivity activity) {
        GuidePanelDialog.showGuidePanel(activity.getSupportFragmentManager());
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(activity.getSupportFragmentManager(), GuidePanelDialog.class.getName()), 10_000));
        ((GuidePanelDialog) activity.getSupportFragmentManager().findFragmentByTag(GuidePanelDialog.class.toString())).accept(new MenuItem2(235));
        assertTrue(AppHarness.waitFor(() -> AppHarness.fragment(activity.getSupportFragmentManager(), ProfileCompletionFragment.class) != null, 10_000));
        return AppHarness.fragment(activity.getSupportFragmentManager(), ProfileCompletionFragment.class);
    }

    private static String get(LocalServer server, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
