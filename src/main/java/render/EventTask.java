package render;

/** Hands one renderer event to the dispatcher's listener; kind selects the call. */
public final class EventTask implements Runnable {
    private final MediaRenderer.EventDispatcher dispatcher;
    private final RendererEvent event;
    private final int kind;

    public EventTask(MediaRenderer.EventDispatcher dispatcher, RendererEvent event, int kind) {
        this.dispatcher = dispatcher;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                dispatcher.listener.onRendererEvent(event);
                return;
            default:
                throw new IllegalStateException("Unknown event task kind " + kind);
        }
    }
}
