package jobs.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.util5.AppUtils;
import jobs.AppHarness;

/** Outgoing links (tel:, mailto:, market://) followed from a screen of the app open the matching app. */
@RunWith(RobolectricTestRunner.class)
public class OutgoingLinkTest {

    private static FragmentActivity screen() throws Exception {
        AppHarness.fresh();
        return AppHarness.startToLogin();
    }

    @Test
    public void phoneMailAndStoreLinksOpenTheirApps() throws Exception {
        FragmentActivity screen = screen();
        ShadowActivity shadow = shadowOf(screen);
        shadow.clearNextStartedActivities();

        assertTrue(AppUtils.handleLink("tel:+33123456789", -1, true, false, false, false, screen));
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+33123456789", dial.getDataString());

        assertTrue(AppUtils.handleLink("mailto:help@agency.example", -1, true, false, false, false, screen));
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@agency.example", mail.getDataString());

        assertTrue(AppUtils.handleLink("market://details?id=com.example.maps", -1, true, false, false, false, screen));
        Intent store = shadow.getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.maps", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void aBlankLinkOrTheLoginLinkOpensNothing() throws Exception {
        FragmentActivity screen = screen();
        ShadowActivity shadow = shadowOf(screen);
        shadow.clearNextStartedActivities();
        assertFalse(AppUtils.handleLink("  ", -1, true, false, false, false, screen));
        assertTrue(AppUtils.handleLink("mtrip://login", -1, true, false, false, false, screen));
        assertNull(shadow.getNextStartedActivity());
    }
}
