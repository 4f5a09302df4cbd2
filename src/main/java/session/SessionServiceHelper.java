package session;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashMap;
import java.util.Map;

/** The service's sessions and the pending controller futures it opened on each. */
public final class SessionServiceHelper {
    public final Map<SessionEntry, ListenableFuture<MediaPlayer>> controllerFutures = new HashMap<>();
}
