package deeplink;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules by which a Branch link's data opens a session. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkUtilsTest {

    private static FragmentActivity openedWith(String data) {
        Intent intent = new Intent(Intent.ACTION_VIEW, data == null ? null : Uri.parse(data));
        return Robolectric.buildActivity(FragmentActivity.class, intent).get();
    }

    @Test
    public void onlyTheBranchHostOrTheSchemesReferrerFormIsABranchLink() {
        FragmentActivity any = openedWith(null);
        String host = any.getString(R.string.branch_host);
        String scheme = any.getString(R.string.branch_io_scheme);
        assertTrue(DeepLinkUtils.isOpenedFromBranchLink(openedWith("https://" + host + "/a1")));
        assertTrue(DeepLinkUtils.isOpenedFromBranchLink(openedWith(scheme + "://open?_branch_referrer=x")));
        assertFalse(DeepLinkUtils.isOpenedFromBranchLink(openedWith("http://" + host + "/a1")));
        assertFalse(DeepLinkUtils.isOpenedFromBranchLink(openedWith(scheme + "://trip/3")));
        assertFalse(DeepLinkUtils.isOpenedFromBranchLink(any));
    }

    @Test
    public void aLinkLogsInWithATokenOrAnEmailLoginOnly() throws Exception {
        assertFalse(DeepLinkUtils.isUserLoggedIn(null));
        assertFalse(DeepLinkUtils.isUserLoggedIn(new JSONObject("{\"user_token\":\"t\"}")));
        assertTrue(DeepLinkUtils.isUserLoggedIn(new JSONObject("{\"user_id\":4,\"user_token\":\"t\",\"login_mode\":\"okta\"}")));
        assertTrue(DeepLinkUtils.isUserLoggedIn(new JSONObject("{\"user_id\":4,\"login_mode\":\"EMAIL\",\"user_email\":\"a@b.c\"}")));
        assertFalse(DeepLinkUtils.isUserLoggedIn(new JSONObject("{\"user_id\":4,\"login_mode\":\"email\"}")));
        for (String mode : new String[]{"azure", "cognito", "auth0", "okta", ""}) {
            assertFalse(mode, DeepLinkUtils.isUserLoggedIn(new JSONObject("{\"user_id\":4,\"login_mode\":\"" + mode + "\",\"user_email\":\"a@b.c\"}")));
        }
    }
}
