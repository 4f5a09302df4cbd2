package audiosink;

import java.util.concurrent.ExecutorService;

/** State shared by the audio-track releases that run off the playback thread. */
public final class AudioSinkImpl {
    public static final Object releaseLock = new Object();
    /** Releases still running; the last one to finish shuts releaseExecutor down. */
    public static int pendingReleases;
    public static ExecutorService releaseExecutor;

    private AudioSinkImpl() {
    }
}
