package app.tasks;

import android.view.Surface;

import java.lang.reflect.Field;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

/**
 * Posted by a video renderer's event dispatcher: tells its listener that the first frame was
 * rendered to the surface, at the time taken when posting.
 */
public final class FirstFrameRenderedRunnable implements Runnable {
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final Surface surface;
    public final long renderTimeMs;

    public FirstFrameRenderedRunnable(VideoRendererEventListener.EventDispatcher dispatcher, Surface surface, long renderTimeMs) {
        this.dispatcher = dispatcher;
        this.surface = surface;
        this.renderTimeMs = renderTimeMs;
    }

    @Override
    public void run() {
        try {
            // The dispatcher keeps its listener private.
            Field listener = VideoRendererEventListener.EventDispatcher.class.getDeclaredField("listener");
            listener.setAccessible(true);
            ((VideoRendererEventListener) listener.get(dispatcher)).onRenderedFirstFrame(surface, renderTimeMs);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
