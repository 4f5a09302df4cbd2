// Stand-in for a private internal of media3-session (the pending session result future), named by
// app/route/ActionRunnable kind 4: plain holder of the result, the app never builds it.
package app.concurrent;

public final class SessionFuture {
    public Object result;
}
