package session;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

/** A controller's player: the calls go to the connected session through its implementation. */
public class MediaPlayer extends ForwardingPlayer {

    public interface Impl {
        boolean isConnected();

        void setItem(MediaItem item);
    }

    public final Impl impl;
    public final Handler handler;

    public MediaPlayer(Player player, Impl impl, Handler handler) {
        super(player);
        this.impl = impl;
        this.handler = handler;
    }

    public boolean isReady() {
        return impl.isConnected();
    }

    public MediaItem getCurrentItem() {
        return getCurrentMediaItem();
    }

    /** Throws unless called on the player's application thread. */
    public void verifyThread() {
        if (Looper.myLooper() != getApplicationLooper()) {
            throw new IllegalStateException("MediaController method is called from a wrong thread.");
        }
    }
}
