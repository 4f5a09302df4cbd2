package resources;

import android.os.Looper;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import java.util.HashSet;
import java.util.Set;

/** A DRM session taken ahead of playback for one format; released when playback no longer needs it. */
public final class SessionReference {

    /** Hands out sessions while it has prepares outstanding. */
    public abstract static class Manager {
        public int prepareCount;
        public Looper playbackLooper;
        public final Set<SessionReference> references = new HashSet<>();

        public abstract DrmSession acquireSession(Looper playbackLooper, DrmSessionEventListener.EventDispatcher eventSource,
                Format format, boolean shouldReleasePreacquiredSessionsBeforeRetrying);
    }

    public final Manager manager;
    public final DrmSessionEventListener.EventDispatcher eventSource;
    public DrmSession session;
    public boolean released;

    public SessionReference(Manager manager, DrmSessionEventListener.EventDispatcher eventSource) {
        this.manager = manager;
        this.eventSource = eventSource;
    }

    /** Gives the session back and forgets this reference; a second call does nothing. */
    public void release() {
        if (released) {
            return;
        }
        if (session != null) {
            session.release(eventSource);
        }
        manager.references.remove(this);
        released = true;
    }
}
