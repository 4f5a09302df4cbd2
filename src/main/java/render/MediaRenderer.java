package render;

import android.os.Handler;

/** A renderer and the dispatcher that hands its events to a listener. */
public final class MediaRenderer {

    public interface Listener {
        void onRendererEvent(RendererEvent event);
    }

    /** Posts events to the listener on the handler; with no handler the events are dropped. */
    public static final class EventDispatcher {
        public final Handler handler;
        public final Listener listener;

        public EventDispatcher(Handler handler, Listener listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }

    public final EventDispatcher eventDispatcher;

    public MediaRenderer(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
