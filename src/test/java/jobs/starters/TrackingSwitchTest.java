package jobs.starters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.component.SwitchButton;
import com.velbevik.view.settings.app.GeneralSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog2.MessageDialog;
import app.guide12.GuidePanelDialog;
import app.locale.ModePrefs;
import app.poi2.MenuItem2;
import jobs.AppHarness;

/** The settings' location tracking switch sets has_tk_on (and the user type 3) on, asking for background location, and off again. */
@RunWith(RobolectricTestRunner.class)
public class TrackingSwitchTest {

    @Test
    public void theTrackingSwitchTurnsTrackingOnAndOff() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        GuidePanelDialog.showGuidePanel(login.getSupportFragmentManager());
        AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(), GuidePanelDialog.class.getName()), 10_000);
        ((GuidePanelDialog) login.getSupportFragmentManager().findFragmentByTag(GuidePanelDialog.class.toString())).accept(new MenuItem2(-100));
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(), GeneralSettingsFragment.class.getName()), 10_000));
        Fragment settings = AppHarness.fragment(login.getSupportFragmentManager(), GeneralSettingsFragment.class);
        SwitchButton track = settings.getView().findViewById(R.id.trackSwitchBtn);

        track.performClick();
        assertTrue(ModePrefs.getDlInstance(login).getBoolean("has_tk_on", false));
        assertEquals(3, ModePrefs.getUta(login));
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(login.getSupportFragmentManager(), MessageDialog.class,
                login.getString(R.string.Providing_location_based_push_notifications)), 10_000));

        track.performClick();
        assertFalse(ModePrefs.getDlInstance(login).getBoolean("has_tk_on", false));
        assertEquals(2, ModePrefs.getUta(login));
    }
}
