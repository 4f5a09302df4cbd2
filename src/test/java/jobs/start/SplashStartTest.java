package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.GuideContainerSplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.database.TravelDatabase;
import app.travel.util.AppContextHelper;
import jobs.AppHarness;

/** The launcher's start-up creates and opens the travel database, then shows the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void launcherCreatesTheDatabaseAndShowsLogin() {
        AppHarness.fresh();
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = AppHarness.startToLogin();
        assertTrue(AppHarness.shows(activity.getSupportFragmentManager(), "app.guide3.LoginFragment"));
        // the login takes the screen's width; the splash's download panel (its cancel button) stays hidden, no download runs
        assertEquals(activity.getWindow().getDecorView().getWidth(), activity.findViewById(R.id.guide_sp_login_container).getWidth());
        assertFalse(activity.findViewById(R.id.cancelBtn).isShown());
        assertTrue(TravelDatabase.databaseExists(app));
        assertFalse(TravelDatabase.needsAirlineRefresh(TravelDatabase.getInstance(app)));
    }

    @Test
    public void aDatabaseWithoutAirlinesIsRebuiltFromTheBundledOne() throws Exception {
        AppHarness.fresh();
        Application app = RuntimeEnvironment.getApplication();
        File db = new File(AppContextHelper.getHelper(app).rootDir, AppContextHelper.getDatabaseFileName(app));
        db.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(db)) {
            out.write("not a database".getBytes());
        }
        FragmentActivity activity = AppHarness.startToLogin();
        assertTrue(AppHarness.shows(activity.getSupportFragmentManager(), "app.guide3.LoginFragment"));
        assertFalse(TravelDatabase.needsAirlineRefresh(TravelDatabase.getInstance(app)));
    }

    @Test
    public void aRelaunchBroughtToFrontWithoutDataJustFinishes() {
        AppHarness.fresh();
        Intent intent = new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        GuideContainerSplashScreenActivity activity =
                Robolectric.buildActivity(GuideContainerSplashScreenActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
