/*
 * Runs one ExoPlayer behind one MediaSession as a media session service, and gives clients a way
 * to connect to it. The player and session are created in onCreate, handed out in onGetSession,
 * and released and cleared in onDestroy. buildSession binds a MediaController to this service
 * without blocking, then settles a PlaybackFuture with a MediaPlayer wrapping that controller, or
 * rejects it if the connection fails. ControllerImpl passes the MediaPlayer.Impl calls through to
 * the controller.
 */
package com.velbevik.audio;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionToken;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

import concurrent.DirectExecutor;

import session.MediaPlayer;
import session.PlaybackFuture;

public class PlaybackService extends MediaSessionService {

    /**
     * Set in onCreate and reset to null in onDestroy, so it is null outside the service's
     * lifetime.
     */
    public MediaSession mediaSession;
    public ExoPlayer player;

    /**
     * Builds a media controller for this service and returns its future at once. The future is
     * settled on the controller's connection, with the controller wrapped as a MediaPlayer, so it
     * may still be pending on return.
     */
    public static PlaybackFuture buildSession(final Context context) {
        // The component names this service class, so the controller binds to this service rather
        // than to another session in the app.
        SessionToken token = new SessionToken(context, new ComponentName(context, PlaybackService.class));
        // This is the calling thread's looper if it has one, otherwise the main looper; the
        // future, controller and handler all share it.
        Looper looper = Util.getCurrentOrMainLooper();
        PlaybackFuture future = new PlaybackFuture(looper);
        ListenableFuture<MediaController> controllerFuture = new MediaController.Builder(context, token).setApplicationLooper(looper).buildAsync();
        // The listener runs on whichever thread completes the controller future, because
        // DirectExecutor runs it in place.
        controllerFuture.addListener(() -> {
            try {
                // get() does not block here, since the listener only fires after the future has
                // completed.
                MediaController controller = controllerFuture.get();
                future.onAccepted(new MediaPlayer(controller, new ControllerImpl(controller), new Handler(looper)));
            } catch (ExecutionException | InterruptedException e) {
                // A failed or interrupted connection leaves the caller with a rejected future
                // rather than an exception.
                future.onRejected();
            }
        }, DirectExecutor.INSTANCE);
        return future;
    }

    @Override
    public final MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        // Every controller receives the same session, whatever its info; before onCreate or after
        // onDestroy this is null.
        return mediaSession;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // The player must exist first, because the session is built around it.
        player = new ExoPlayer.Builder(this).build();
        mediaSession = new MediaSession.Builder(this, player).build();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        final ExoPlayer p = player;
        if (p != null) {
            // Playback is stopped before the player is released, and the field is cleared so later
            // code sees no player.
            p.stop();
            player.release();
            player = null;
        }

        final MediaSession ms = mediaSession;
        if (ms != null) {
            // An exception from release is swallowed, so the field below is still cleared and
            // teardown finishes.
            try {
                // The session leaves the shared registry before it is released.
                ms.release();
            }
            catch (final Exception ignored) {}
            mediaSession = null;
        }
    }

    /** The connected controller seen through the MediaPlayer calls. */
    static final class ControllerImpl implements MediaPlayer.Impl {
        final MediaController controller;

        ControllerImpl(MediaController controller) {
            this.controller = controller;
        }

        @Override
        public boolean isConnected() {
            // Reports the live connection state of the wrapped controller.
            return controller.isConnected();
        }

        @Override
        public void setItem(MediaItem item) {
            // On a Media3 controller this replaces the whole playlist with this single item.
            controller.setMediaItem(item);
        }
    }
}
