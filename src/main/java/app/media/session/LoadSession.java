package app.media.session;

import androidx.media3.exoplayer.util.SntpClient;

/** The callback side of a clock sync load: tells its listener whether the sync went through. */
public final class LoadSession {
    public final SntpClient.InitializationCallback listener;

    public LoadSession(SntpClient.InitializationCallback listener) {
        this.listener = listener;
    }

    public void onLoaded() {
        listener.onInitialized();
    }
}
