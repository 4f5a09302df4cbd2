package com.velbevik;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MtripApplicationTest {

    @Test
    public void startSetsUpAnalyticsAndWorkManager() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MtripApplication);
        assertNotNull(((MtripApplication) app).firebaseAnalytics);
        assertNotNull(WorkManager.getInstance(app));
    }
}
