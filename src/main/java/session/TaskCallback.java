package session;

/** Called when a pending task is ready to run. */
public interface TaskCallback {

    void onReady(PendingTask task);
}
