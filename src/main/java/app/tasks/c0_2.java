package app.tasks;

import android.view.Surface;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

/**
 * Posted by a video renderer's event dispatcher: tells its listener that the first frame was
 * rendered to the surface, at the time taken when posting.
 */
public final class c0_2 implements Runnable {
    public final e4.e0_2 dispatcher;
    public final Surface surface;
    public final long renderTimeMs;

    public c0_2(e4.e0_2 dispatcher, Surface surface, long renderTimeMs) {
        this.dispatcher = dispatcher;
        this.surface = surface;
        this.renderTimeMs = renderTimeMs;
    }

    @Override
    public void run() {
        ((VideoRendererEventListener) dispatcher.b).onRenderedFirstFrame(surface, renderTimeMs);
    }
}
