package jobs.expenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.journal.JournalVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.journal.video.JournalVideoFragment;
import app.travel.util.AppContextHelper;
import jobs.AppHarness;

/** A journal video that is stored on the device plays in the video screen, opened as the journal's video tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class JournalVideoTest {

    @Test
    public void storedVideoIsLoadedIntoThePlayer() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        File video = new File(AppContextHelper.getInstance(login).getFilePath("clip-1.mp4"));
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        // What ActionClickListener (kind 27) starts for a tapped video entry.
        Intent tap = new Intent(login, JournalVideoActivity.class).putExtra("KY_JEIDLOCAL1", "entry-1")
                .putExtra("videoFileName", "clip-1.mp4").putExtra("pictureName", "clip-1.jpg")
                .putExtra("journalIdShare", 3).putExtra("entryIdShare", 4).putExtra("user_id", 7);
        JournalVideoActivity screen = AppHarness.open(tap);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(screen.getSupportFragmentManager(),
                JournalVideoFragment.class.getName()), 10_000));
        JournalVideoFragment player = (JournalVideoFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof JournalVideoFragment).findFirst().get();
        assertTrue(AppHarness.waitFor(() -> player.player != null, 10_000));
        assertEquals(1, player.player.getMediaItemCount());
    }

    /** A video not yet on the device, while offline, leaves the player empty and says there is no network. */
    @Test
    public void missingVideoOfflineAsksForTheNetwork() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        Intent tap = new Intent(login, JournalVideoActivity.class).putExtra("KY_JEIDLOCAL1", "entry-2")
                .putExtra("videoFileName", "clip-2.mp4").putExtra("journalIdShare", 3).putExtra("entryIdShare", 5).putExtra("user_id", 7);
        JournalVideoActivity screen = AppHarness.open(tap);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(screen.getSupportFragmentManager(), "app.dialog2.MessageDialog"), 10_000));
        JournalVideoFragment player = (JournalVideoFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof JournalVideoFragment).findFirst().get();
        assertEquals(0, player.player.getMediaItemCount());
    }
}
