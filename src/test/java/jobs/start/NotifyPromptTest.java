package jobs.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alivetravel.app.R;
import com.velbevik.view.GuideContainerSplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import jobs.AppHarness;

/** The OK of the splash's "Get notified!" prompt asks the system for notifications; once granted, the start goes on to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class NotifyPromptTest {

    @Test
    public void okAsksForNotificationsAndTheStartGoesOnToLogin() {
        AppHarness.fresh();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        GuideContainerSplashScreenActivity activity = Robolectric.buildActivity(GuideContainerSplashScreenActivity.class, main).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.tap(activity.getSupportFragmentManager(), "app.dialog2.MessageDialog",
                activity.getString(R.string.OK)), 60_000));

        assertTrue(AppHarness.waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null, 10_000));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(activity.getSupportFragmentManager(), "app.guide3.LoginFragment"), 60_000));
    }
}
