package jobs;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import capture.CaptureSessionHost;

/** Resolves with the id of the host's capture session once the host has a session open. */
public final class SequenceTask implements CallbackToFutureAdapter.Resolver<Object> {
    private final int sessionId;
    private final CaptureSessionHost host;

    public SequenceTask(int sessionId, CaptureSessionHost host) {
        this.sessionId = sessionId;
        this.host = host;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        if (host.getSessionId() == sessionId) {
            completer.set(sessionId);
        } else {
            completer.setException(new IllegalStateException("Capture session " + sessionId + " is no longer open"));
        }
        return "SequenceTask-" + sessionId;
    }
}
