package jobs.services;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.session.MediaSessionService;

import com.velbevik.audio.PlaybackService;
import com.velbevik.view.travel.destination.document.TalbeVoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.document2.DocumentVideoFragment;
import jobs.AppHarness;

/** PlaybackService: a trip's audio document opened in the viewer plays through the app's media session. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Android's side of binding: the service created, its binder handed to whoever binds it. */
    private ServiceController<PlaybackService> service() {
        Intent bind = new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(new ComponentName(app, PlaybackService.class));
        ServiceController<PlaybackService> service = Robolectric.buildService(PlaybackService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.get().onBind(bind));
        return service;
    }

    private static DocumentVideoFragment page(FragmentActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DocumentVideoFragment && fragment.isResumed()) {
                return (DocumentVideoFragment) fragment;
            }
        }
        return null;
    }

    /** The start, a signed-in user, and the trip's audio document (on the device) opened from the trip's document list. */
    private TalbeVoActivity openAudioDocument() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        Intent tapped = AppHarness.openDocument(login, AppHarness.documents(login, "welcome-briefing.mp3"), new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0});
        return Robolectric.buildActivity(TalbeVoActivity.class, tapped).setup().get();
    }

    @Test
    public void anOpenedAudioDocumentIsPlayedThroughTheMediaSession() throws Exception {
        PlaybackService service = service().get();
        TalbeVoActivity screen = openAudioDocument();

        assertTrue(AppHarness.waitFor(() -> screen.player != null && screen.player.isReady(), 20_000));
        assertTrue(AppHarness.waitFor(() -> !service.mediaSession.getConnectedControllers().isEmpty(), 10_000));
        assertTrue(AppHarness.waitFor(() -> page(screen) != null && page(screen).playerView.getPlayer() == screen.player, 10_000));
        assertSame(screen.player, page(screen).playerView.getPlayer());
    }

    @Test
    public void aDestroyedServiceReleasesItsSessionAndTheViewerLosesIt() throws Exception {
        ServiceController<PlaybackService> service = service();
        TalbeVoActivity screen = openAudioDocument();
        assertTrue(AppHarness.waitFor(() -> screen.player != null && screen.player.isReady(), 20_000));

        service.destroy();

        assertNull(service.get().player);
        assertNull(service.get().mediaSession);
        assertTrue(AppHarness.waitFor(() -> !screen.player.isReady(), 10_000));
    }
}
