package jobs.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocaleManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alivetravel.app.R;
import com.velbevik.view.guide.GuideActivity;

import app.database.TravelDatabase;
import app.dialog2.MessageDialog;
import app.geofence3.GeofenceSettingsDialog;
import app.guide12.GuidePanelDialog;
import app.language.MorePanelPickerDialog;
import app.locale.UserPrefs;
import app.poi2.MenuItem2;
import jobs.AppHarness;

/** The app settings, opened from the guide panel's settings item, and the guide's nearby alerts settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowTheLanguageAndALanguageOfTheGuideIsPicked() throws Exception {
        FragmentActivity login = AppHarness.signedInWithWork(RuntimeEnvironment.getApplication());
        TravelDatabase db = guide(login);
        db.execSqlWithArgs("UPDATE ZGUIDE SET ZLANGUAGECONF = 3 WHERE ZIDMTRIP = ?", new String[]{"31"});
        db.execSqlWithArgs("INSERT INTO ZLANGUAGE (ZIDMTRIP, ZCODE) VALUES (1, 'en'), (2, 'fr')", new String[]{});
        db.execSqlWithArgs("INSERT INTO ZLANGUAGECONFITEM (ZIDMTRIP, ZLANGUAGECONF, ZLANGUAGE, ZDEFAULTLANGUAGE) VALUES (1, 3, 1, 1), (2, 3, 2, 0)", new String[]{});
        Fragment fragment = settings(login);
        TextView language = fragment.getView().findViewById(R.id.languageTV);
        assertTrue(AppHarness.waitFor(() -> language.getText().length() > 0, 10_000));

        language.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(fragment.getChildFragmentManager(), MorePanelPickerDialog.class, "Français"), 10_000));
        AppHarness.tap(AppHarness.dialog(fragment.getChildFragmentManager(), MorePanelPickerDialog.class).getDialog().getWindow().getDecorView(), "Français");
        assertTrue(AppHarness.waitFor(() -> "Français".contentEquals(language.getText()), 10_000));
        // the workers rescheduled for the new language (WorkManager up) hand their states to the screen, which applies the language once they end
        assertTrue(AppHarness.waitFor(() -> "fr".equals(login.getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags()), AppHarness.LOAD_MS));
    }

    @Test
    public void settingsInTheExactAlarmDialogOpensTheExactAlarmScreen() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        guide(login);
        Fragment fragment = settings(login);
        fragment.getView().findViewById(R.id.descriptionAllowExactAlarmSwitchBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.tap(fragment.getChildFragmentManager(), MessageDialog.class.getName(), login.getString(R.string.Settings)), 10_000));
        assertTrue(AppHarness.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10_000));
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(login).getNextStartedActivity().getAction());
    }

    @Test
    public void theGuidesNearbyAlertsRowOpensTheirSettingsWithTheGuidesSubjects() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = guide(login);
        db.execSqlWithArgs("INSERT INTO ZSUBJECT (ZIDMTRIP, ZNAME, ZTYPE) VALUES (12, 'Museums', 'poi')", new String[]{});
        db.execSqlWithArgs("INSERT INTO ZTRANSLATION (ZIDMTRIP, ZMODELTYPE, ZMODELID, ZLANGUAGE, ZNAME) VALUES (1, 'subject', 12, ?, 'Museums')",
                new String[]{UserPrefs.getLanguageCode(login)});
        db.execSqlWithArgs("INSERT INTO ZGUIDESCREENITEM (ZIDMTRIP, ZSCREENITEMCONF, ZPOSITION, ZSUBJECT, ZSECTION) VALUES (12, 5, 12, 12, 0)", new String[]{});
        AppHarness.linkRow(db, 77, "Nearby alerts", "mtrip://poi_tracker");
        GuideActivity.launchIfNotRunning(login);
        GuideActivity guide = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(guide, "Nearby alerts"), AppHarness.LOAD_MS));

        AppHarness.tap(guide.getWindow().getDecorView(), "Nearby alerts");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(guide.getSupportFragmentManager(), GeofenceSettingsDialog.class, "Museums"), 10_000));
    }

    private static TravelDatabase guide(FragmentActivity login) {
        TravelDatabase db = TravelDatabase.getInstance(login);
        AppHarness.guide(db, 31, "paris");
        AppHarness.city(db, 31, "paris", 0);
        return db;
    }

    /** The general settings, opened from the guide panel's settings item. */
    private static Fragment settings(FragmentActivity login) {
        GuidePanelDialog.showGuidePanel(login.getSupportFragmentManager());
        AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(), GuidePanelDialog.class.getName()), 10_000);
        GuidePanelDialog panel = (GuidePanelDialog) login.getSupportFragmentManager().findFragmentByTag(GuidePanelDialog.class.toString());
        panel.accept(new MenuItem2(-100));
        String settings = "com.velbevik.view.settings.app.GeneralSettingsFragment";
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(), settings), 10_000));
        return find(panel, settings);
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
