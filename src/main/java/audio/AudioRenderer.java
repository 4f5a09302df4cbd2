package audio;

import android.os.Handler;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

/** An audio renderer's side of event reporting: where its listener is called. */
public class AudioRenderer {
    public final EventDispatcher eventDispatcher;

    public AudioRenderer(Handler handler, AudioRendererEventListener listener) {
        this.eventDispatcher = new EventDispatcher(handler, listener);
    }

    /** Posts listener calls on the handler; without a handler, events are dropped. */
    public static final class EventDispatcher {
        public final Handler handler;
        public final AudioRendererEventListener listener;

        public EventDispatcher(Handler handler, AudioRendererEventListener listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }
}
