package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.account.bplus.BPlusFragment;
import com.velbevik.view.component.EditTextFrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.guide12.GuidePanelDialog;
import app.poi2.MenuItem2;
import jobs.AppHarness;

/** The guide panel's B+ item opens the B+ form, whose member credentials change the traveller's B+ link on the server. */
@RunWith(RobolectricTestRunner.class)
public class BPlusTest {

    private static FragmentActivity signedInMember() throws Exception {
        AppHarness.online();
        AppHarness.server();
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.account(login);
        AppHarness.send("PUT", "/v1/bplus_members/B1234", new JSONObject().put("password", "lounge-pass").put("active", true));
        return login;
    }

    private static BPlusFragment openForm(FragmentActivity login) {
        GuidePanelDialog.showGuidePanel(login.getSupportFragmentManager());
        AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(), GuidePanelDialog.class.getName()), 10_000);
        ((GuidePanelDialog) login.getSupportFragmentManager().findFragmentByTag(GuidePanelDialog.class.toString())).accept(new MenuItem2(23));
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(), BPlusFragment.class.getName()), 10_000));
        return AppHarness.fragment(login.getSupportFragmentManager(), BPlusFragment.class);
    }

    private static void submit(BPlusFragment form, String username, String password) {
        ((EditTextFrameLayout) form.submitHelper.usernameField).setText(username);
        ((EditTextFrameLayout) form.submitHelper.passwordField).setText(password);
        AppHarness.tap(form.requireView(), form.getString(R.string.Unlink));
    }

    @Test
    public void theMembersCredentialsUnlinkBPlus() throws Exception {
        FragmentActivity login = signedInMember();
        BPlusFragment form = openForm(login);
        assertEquals(login.getString(R.string.Unlink), ((TextView) form.requireView().findViewById(R.id.SubmitBtn)).getText().toString());
        submit(form, "B1234", "lounge-pass");
        assertTrue(AppHarness.waitFor(() -> String.valueOf(AppHarness.stored("/v1/bplus_members/B1234")).contains("\"active\":false"), AppHarness.LOAD_MS));
        assertTrue(AppHarness.waitFor(() -> !AppHarness.shows(login.getSupportFragmentManager(), BPlusFragment.class.getName()), 10_000));
        assertEquals(login.getString(R.string.B_Schedule_Activation), new MenuItem2(23).getLabel(login));
    }

    /** A missing password is asked for before anything is sent; a refused one is explained, and the link stays. */
    @Test
    public void aMissingOrWrongPasswordLeavesBPlusAsItWas() throws Exception {
        FragmentActivity login = signedInMember();
        BPlusFragment form = openForm(login);
        submit(form, "B1234", "");
        assertEquals(login.getString(R.string.Please_fill_every_fields),
                String.valueOf(((EditTextFrameLayout) form.submitHelper.passwordField).textInputLayout.getError()));

        submit(form, "B1234", "wrong-pass");
        assertTrue(AppHarness.waitFor(() -> Account.alert() != null, AppHarness.LOAD_MS));
        assertTrue(Account.alert(), Account.alert().contains("wrong_password"));
        assertTrue(String.valueOf(AppHarness.stored("/v1/bplus_members/B1234")).contains("\"active\":true"));
        assertEquals(login.getString(R.string.B_Schedule_Deactivation), new MenuItem2(23).getLabel(login));
    }
}
