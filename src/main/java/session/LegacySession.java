package session;

import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

/** The platform-compatible side of a session, which publishes its queue. */
public final class LegacySession {
    public final MediaSessionCompat compatSession;

    public LegacySession(MediaSessionCompat compatSession) {
        this.compatSession = compatSession;
    }

    public static void publishQueue(MediaSessionCompat compatSession, List<MediaSessionCompat.QueueItem> queue) {
        compatSession.setQueue(queue);
    }
}
