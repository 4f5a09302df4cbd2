package jobs.starters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.container.GuidesActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.login.EmailLoginFragment;
import jobs.AppHarness;

/** The login screen's email sign-in, once the guide map browser accepts it and lists the user's guides, opens the guide list. */
@RunWith(RobolectricTestRunner.class)
public class GuideListStartTest {

    @Test
    public void anAcceptedEmailSignInOpensTheGuideList() throws Exception {
        AppHarness.fresh();
        AppHarness.server();
        AppHarness.online();
        AppHarness.send("PUT", "/guide_map_browser/members/ada@example.com", new JSONObject().put("password", "analytical1")
                .put("auth_data", new JSONObject().put("uuid", "u-7").put("user_auth_token", "gmb-7")));
        AppHarness.send("POST", "/accounts", new JSONObject().put("credentials", "Bearer gmb-7"));
        AppHarness.send("PUT", "/guide_map_browser/users/u-7/guides", new JSONObject().put("guides", new JSONArray().put("nice")));
        FragmentActivity login = AppHarness.startToLogin();
        EmailLoginFragment email = AppHarness.fragment(login.getSupportFragmentManager(), EmailLoginFragment.class);
        email.emailField.setText("ada@example.com");
        email.passwordField.setText("analytical1");

        ((WaitingButton) email.binding.waitingSignInBtn).runWaitingTask(false);

        AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10_000);
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GuidesActivity.class.getName(), next.getComponent().getClassName());
    }
}
