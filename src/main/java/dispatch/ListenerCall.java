package dispatch;

import androidx.media3.exoplayer.audio.AudioSink;

import app.handler.ActionHandler;

/** Calls one listener method, chosen by kind, with the value it was built with. */
public final class ListenerCall implements Runnable {
    private final Object listener;
    private final Object value;
    private final int kind;

    public ListenerCall(Object listener, Object value, int kind) {
        this.listener = listener;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 16:
                ((ActionHandler) listener).onAudioTrackReleased((AudioSink.AudioTrackConfig) value);
                return;
            default:
                throw new IllegalStateException("Unknown listener call kind " + kind);
        }
    }
}
