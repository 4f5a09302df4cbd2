package capture;

import android.util.ArrayMap;

import java.util.HashSet;

/** Owns a capture session id and the capture callbacks registered on it. */
public final class CaptureSessionHost {
    public final CallbackRegistry callbackRegistry = new CallbackRegistry();
    /** Runs the session's work, such as a session config update. */
    public java.util.concurrent.Executor executor;
    private final int sessionId;

    public CaptureSessionHost(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionId() {
        return sessionId;
    }

    /** Registered callbacks, and the executor each one runs on. */
    public static final class CallbackRegistry {
        public final HashSet<Object> callbacks = new HashSet<>();
        public final ArrayMap<Object, Object> callbackMap = new ArrayMap<>();
    }
}
