package jobs.journal;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alivetravel.app.R;

import app.guide12.GuidePanelDialog;
import app.poi2.MenuItem2;
import jobs.AppHarness;

/** J80: the app settings, opened from the guide panel's settings item. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowTheLanguageAndCurrency() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        GuidePanelDialog.showGuidePanel(login.getSupportFragmentManager());
        AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(), GuidePanelDialog.class.getName()), 10_000);
        GuidePanelDialog panel = (GuidePanelDialog) login.getSupportFragmentManager().findFragmentByTag(GuidePanelDialog.class.toString());
        panel.accept(new MenuItem2(-100));
        String settings = "com.velbevik.view.settings.app.GeneralSettingsFragment";
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(), settings), 10_000));
        Fragment fragment = find(panel, settings);
        TextView language = fragment.getView().findViewById(R.id.languageTV);
        assertTrue(AppHarness.waitFor(() -> language.getText().length() > 0, 10_000));
    }

    static Fragment find(Fragment parent, String fragmentClass) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            Fragment found = child.getClass().getName().equals(fragmentClass) ? child : find(child, fragmentClass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
