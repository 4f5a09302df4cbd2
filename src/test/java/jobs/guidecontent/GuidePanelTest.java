package jobs.guidecontent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.guide12.GuidePanelDialog;
import jobs.AppHarness;
import settings.GuideSettingsContainerFragment;

/** The guide list's menu button (as the trip screen's) opens the guide panel, which names the signed-in user and opens its entries. */
@RunWith(RobolectricTestRunner.class)
public class GuidePanelTest {
    private FragmentActivity login;

    @Before
    public void start() {
        AppHarness.fresh();
        login = AppHarness.startToLogin();
    }

    @Test
    public void thePanelNamesTheUserAndOpensItsSettings() throws Exception {
        AppHarness.signIn(7, "ada@example.com");
        GuidePanelDialog panel = Content.openPanel(login);
        View root = panel.getDialog().getWindow().getDecorView();
        assertNotNull(AppHarness.find(root, panel.getString(R.string.Logged_in_as) + "\nAda Lovelace"));
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(root, panel.getString(R.string.Delete_guides_and_maps)) != null, AppHarness.LOAD_MS));

        assertTrue(Content.reveal(root.findViewById(R.id.recycler_view_layout), () -> AppHarness.find(root, panel.getString(R.string.Settings)) != null));
        AppHarness.tap(root, panel.getString(R.string.Settings));
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(panel.getChildFragmentManager(), GuideSettingsContainerFragment.class.getName()), 5_000));
        // the settings screen shows its back button (its container held no button)
        View settings = ((GuideSettingsContainerFragment) panel.getChildFragmentManager()
                .findFragmentByTag(GuideSettingsContainerFragment.class.toString())).getView();
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(settings, "Back") != null && AppHarness.find(settings, "Back").getHeight() >= 48, 5_000));
    }

    /** Without an account the panel offers neither the logout nor the deletion of guides. */
    @Test
    public void aSignedOutPanelOffersNoAccountEntries() throws Exception {
        GuidePanelDialog panel = Content.openPanel(login);
        View root = panel.getDialog().getWindow().getDecorView();
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(root, panel.getString(R.string.Settings)) != null, AppHarness.LOAD_MS));
        assertNull(AppHarness.find(root, panel.getString(R.string.Delete_guides_and_maps)));
        assertFalse(root.findViewById(R.id.logoutBtn).isShown());
    }
}
