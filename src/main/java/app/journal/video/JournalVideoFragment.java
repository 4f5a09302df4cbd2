/*
 * Plays one journal video in a dialog with ExoPlayer. A player is built on start and released on
 * stop, and the media item index and position are saved so the next start resumes there. When the
 * file name is empty or the local file is absent, it checks connectivity instead and, if that
 * passes, runs a TaskRunner on the IO executor. The positive dialog action repeats that same step.
 */
package app.journal.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.ui.PlayerView;

import app.location5.BaseDialogFragment;
import com.google.common.collect.ImmutableList;
import app.core.BundleUtil;
import app.executor2.BackgroundExecutor;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import app.trip.support.TripHelper;
import app.task4.TaskRunner;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import util.AppUtils;

import com.alivetravel.app.R;

import java.io.File;

public class JournalVideoFragment extends BaseDialogFragment {
    public String videoFileName;
    public PlayerView playerView;
    public View loadingView;
    public ExoPlayer player;
    /**
     * Saved by onStop and applied by setupPlayer; a position of 0 means no seek, so playback
     * starts from the beginning.
     */
    public long resumePositionMs = 0;
    public int resumeWindowIndex = 0;
    public int journalId;
    public int entryId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments supply the file name plus the journal and entry ids under the share keys.
        Bundle args = this.getArguments();

        this.videoFileName = TravelUtils.getStringCompat(args, "videoFileName");
        this.journalId = TravelUtils.getIntCompat(args, "journalIdShare");
        this.entryId = TravelUtils.getIntCompat(args, "entryIdShare");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.journal_album_video_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playerView = view.findViewById(R.id.video_view);
        loadingView = view.findViewById(R.id.waitingProgressBar);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the view and player references; by this point onStop has already released the
        // player.
        this.videoFileName = null;
        this.playerView = null;
        this.loadingView = null;
        this.player = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Immersive sticky fullscreen: the status and navigation bars stay hidden and come back
        // only briefly on a swipe, and LAYOUT_STABLE keeps the layout from jumping when they do.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // onStart runs before onResume and normally has built the player already. This only
        // rebuilds when player is still null, for example when setupPlayer threw before assigning
        // it.
        if (player == null){
            setupPlayer();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Each start builds a fresh player; the previous one was released and nulled in onStop.
        setupPlayer();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (player != null) {
            // The position and index must be read before release, because a released player can no
            // longer be queried.
            resumePositionMs = player.getCurrentPosition();
            resumeWindowIndex = player.getCurrentMediaItemIndex();
            player.release();
            player = null;
        }
    }

    public final void setupPlayer() {
        Context context = this.getContext();

        try {
            ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
            // A builder may build only once; build() throws when it already has.
            player = builder.build();
            playerView.setPlayer(player);

            String videoPath = AppContextHelper.getInstance(context).getFilePath(videoFileName);
            // Either an empty name or a missing file means nothing can be played locally.
            if (AppUtils.isNullOrEmpty(videoFileName) || !new File(videoPath).exists()) {
                if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
                    BackgroundExecutor.runOnIo(new TaskRunner(this, 6));
                }
            } else {
                player.setMediaItems(ImmutableList.of(MediaItem.fromUri(AppUtils.getFileUri(context, new File(videoPath)))));
                player.setPlayWhenReady(true);
                // Seeking before prepare makes loading begin at the saved spot: stopping at 12000
                // ms resumes at 12000 ms on the next start.
                if (resumePositionMs > 0) {player.seekTo(resumeWindowIndex, resumePositionMs);}
                player.prepare();
            }
        } catch (Exception e) {}
    }

    @Override
    public final void onPositiveAction() {
        if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
            BackgroundExecutor.runOnIo(new TaskRunner(this, 6));
        }
    }
}
