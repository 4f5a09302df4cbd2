package jobs.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.ar.AugmentedRealityActivity;
import com.velbevik.view.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import jobs.AppHarness;

/** The guide home's augmented reality button, with the camera allowed, starts the augmented reality view. */
@RunWith(RobolectricTestRunner.class)
public class AugmentedRealityTest {

    @Test
    public void theArButtonOpensTheAugmentedRealityView() throws Exception {
        AppHarness.fresh();
        FragmentActivity start = AppHarness.startToLogin();
        TravelDatabase db = TravelDatabase.getInstance(RuntimeEnvironment.getApplication());
        AppHarness.guide(db, 31, "paris");
        AppHarness.city(db, 31, "paris", 0);
        AppHarness.linkRow(db, 70, "Scan a code", "mtrip://specific/qr_code_scanner");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        GuideActivity.launchIfNotRunning(start);
        GuideActivity guide = AppHarness.next(start);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(guide.getWindow().getDecorView(), "Scan a code") != null, AppHarness.LOAD_MS));
        guide.findViewById(R.id.augmentedRealityBtn).performClick();
        AppHarness.waitFor(() -> false, 500);

        // The view itself needs a device camera (CameraX), which the host lacks: the test ends at its start.
        assertEquals(AugmentedRealityActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
