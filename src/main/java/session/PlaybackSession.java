package session;

import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.media3.common.Player;

import java.util.ArrayList;
import java.util.List;

/** A media session: its player, the state it publishes and the compat session it drives. */
public final class PlaybackSession {

    /** Tells the compat side that the session's player changed. */
    public interface CompatStub {
        void onPlayerChanged(int seq, PlayerWrapper player) throws RemoteException;
    }

    public static final class CompatImpl {
        public final MediaSessionCompat mediaSession;

        public CompatImpl(MediaSessionCompat mediaSession) {
            this.mediaSession = mediaSession;
        }
    }

    public static final class CompatSession {
        public final CompatImpl impl;
        public final List<Object> listeners = new ArrayList<>();

        public CompatSession(CompatImpl impl) {
            this.impl = impl;
        }
    }

    public static final class SessionHolder {
        public final CompatStub compatStub;
        public final CompatSession compatSession;

        public SessionHolder(CompatStub compatStub, CompatSession compatSession) {
            this.compatStub = compatStub;
            this.compatSession = compatSession;
        }
    }

    public final SessionHolder sessionHolder;
    public PlayerWrapper player;
    public PlayerListener playerListener;
    public Player.Commands commands = Player.Commands.EMPTY;
    public ControllerInfo mediaButtonController;
    public int playbackState = Player.STATE_IDLE;

    public PlaybackSession(SessionHolder sessionHolder) {
        this.sessionHolder = sessionHolder;
    }

    public ControllerInfo currentController() {
        return mediaButtonController;
    }

    public boolean isActive() {
        return sessionHolder.compatSession.impl.mediaSession.isActive();
    }

    /** Publishes the player's playback state on the compat session. */
    public void updateState(int state) {
        playbackState = state;
        int compatState;
        if (state == Player.STATE_BUFFERING) {
            compatState = PlaybackStateCompat.STATE_BUFFERING;
        } else if (state == Player.STATE_READY) {
            compatState = player != null && player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        } else if (state == Player.STATE_ENDED) {
            compatState = PlaybackStateCompat.STATE_STOPPED;
        } else {
            compatState = PlaybackStateCompat.STATE_NONE;
        }
        long position = player != null ? player.getCurrentPosition() : 0L;
        sessionHolder.compatSession.impl.mediaSession.setPlaybackState(
                new PlaybackStateCompat.Builder().setState(compatState, position, 1f).build());
    }

    /** Runs the key event of a media button intent on the player; false when there is none to run. */
    public boolean onMediaButtonEvent(ControllerInfo controller, Intent intent) {
        if (intent == null || player == null) {
            return false;
        }
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.play();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.pause();
                return true;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (player.getPlayWhenReady()) {
                    player.pause();
                } else {
                    player.play();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                player.seekToNext();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                player.seekToPrevious();
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                player.stop();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                player.seekForward();
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                player.seekBack();
                return true;
            default:
                return false;
        }
    }
}
