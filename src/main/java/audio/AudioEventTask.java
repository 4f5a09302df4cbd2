package audio;

/** One listener call of an AudioRenderer.EventDispatcher, run on its handler. Kind 4: audio sink error, kind 5: audio track released. */
public final class AudioEventTask implements Runnable {
    public final AudioRenderer.EventDispatcher dispatcher;
    public final Object payload;
    public final int kind;

    public AudioEventTask(AudioRenderer.EventDispatcher dispatcher, Object payload, int kind) {
        this.dispatcher = dispatcher;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) {
            dispatcher.listener.onAudioSinkError((Exception) payload);
        } else if (kind == 5) {
            dispatcher.listener.onAudioTrackReleased((androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig) payload);
        }
    }
}
