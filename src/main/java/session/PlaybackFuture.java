package session;

import android.os.Handler;
import android.os.Looper;

import concurrent.WorkerState;

/** The future of a controller being connected; it is settled on the looper's thread. */
public final class PlaybackFuture extends WorkerState {
    public final Handler handler;

    public PlaybackFuture(Looper looper) {
        this.handler = new Handler(looper);
    }

    /** Settles the future with the connected controller. */
    public void onAccepted(MediaPlayer player) {
        set(player);
    }

    /** Fails the future when the session refused the controller. */
    public void onRejected() {
        setException(new SecurityException("Session rejected the connection request."));
    }
}
