package jobs.services;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.session.MediaSessionService;

import com.bumptech.glide.e_2;
import com.velbevik.audio.PlaybackService;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.travel.destination.document.TalbeVoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

import app.database.TravelDatabase;
import app.document.DocumentListDialog;
import app.document2.DocumentVideoFragment;
import app.links.DocumentLink;
import app.poi2.TalbeVo;
import jobs.AppHarness;

/** J12 PlaybackService: a trip's audio document opened in the viewer plays through the app's media session. */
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

    private void document(TravelDatabase db) {
        ContentValues role = new ContentValues();
        role.put("ZVOYAGEID", 42);
        role.put("ZTRIPROLEID", 1);
        role.put("ZISMAIN", 1);
        db.insert("ZTI_TRIPROLE_RELATION", role);
        ContentValues relation = new ContentValues();
        relation.put("ZDOCUMENTID", 9);
        relation.put("ZTRAVELID", 42);
        relation.put("ZMODELTYPE", 15);
        relation.put("ZTRIPROLEID", 1);
        db.insert("ZDOCUMENTRELATION", relation);
        ContentValues document = new ContentValues();
        document.put("ZIDMTRIP", 9);
        document.put("ZFILE_NAME", "welcome-briefing.mp3");
        document.put("ZURL_TMP", "https://files.example/docs/welcome-briefing.mp3");
        document.put("ZTYPE", 1);
        db.insert("ZDOCUMENT", document);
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
        AppHarness.freshInstall();
        FragmentActivity login = AppHarness.startToLogin();
        AppHarness.signIn(7, "ada@example.com");
        document(TravelDatabase.getInstance(login));
        DocumentLink link = new DocumentLink(1);
        link.link = "mtrip://guide_documents";
        link.title = "Documents";
        e_2.e0(false, link, login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(), DocumentListDialog.class.getName()), 10_000));
        DocumentListDialog list = (DocumentListDialog) login.getSupportFragmentManager().findFragmentByTag(DocumentListDialog.class.getName());
        assertTrue(AppHarness.waitFor(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null, 10_000));
        TalbeVo shown = (TalbeVo) list.adapter.getItem(0);
        File stored = new File(shown.mimeType + "/" + shown.cacheKey);
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0});

        ((WaitingButton) list.recyclerView.findViewHolderForAdapterPosition(0).itemView).runWaitingTask(false);
        assertTrue(AppHarness.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10_000));
        return Robolectric.buildActivity(TalbeVoActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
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
