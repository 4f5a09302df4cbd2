package jobs.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbevik.receiver.AppFirebaseMessagingService;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.NotificationBindingWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.List;

import app.locale.UserPrefs;
import jobs.AppHarness;
import server.LocalServer;

/** NotificationBindingWorker: the device's push token is bound on the server (/v1/bindings/), once per unchanged binding. */
@RunWith(RobolectricTestRunner.class)
public class PushBindingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void start() throws Exception {
        AppHarness.startWork(app);
        server = AppHarness.server();
        UserPrefs.getInstance(app).K0("UFT_WEROIGER2", "en");
        UserPrefs.getInstance(app).removeKey("UFT_WEROIGER3");
        Robolectric.buildService(AppFirebaseMessagingService.class).create().get().onNewToken("push-" + System.nanoTime());
    }

    private void bind() throws Exception {
        BaseWorker.enqueueUniqueWork(2013, true, "", NotificationBindingWorker.class, null, false, ExistingWorkPolicy.REPLACE, app);
        assertTrue(AppHarness.waitFor(() -> {
            try {
                List<WorkInfo> infos = Work.tagged("NotificationBindingWorker2013", app);
                return infos.get(infos.size() - 1).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                return false;
            }
        }, AppHarness.LOAD_MS));
    }

    private int bindings() throws Exception {
        try {
            JsonNode stored = new ObjectMapper().readTree(new URL(server.baseUrl() + "/v1/bindings/209753"));
            return stored.isArray() ? stored.size() : 0;
        } catch (FileNotFoundException none) {
            return 0;
        }
    }

    @Test
    public void theTokenIsBoundOnTheServerAndAnUnchangedBindingIsNotSentAgain() throws Exception {
        int before = bindings();
        bind();
        assertEquals(before + 1, bindings());
        assertTrue(UserPrefs.getInstance(app).q0("UFT_WEROIGER3", "").contains("\"bindingType\":\"fcm\""));
        bind();
        assertEquals(before + 1, bindings());
    }
}
