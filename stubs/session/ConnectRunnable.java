// Plain stand-in for media3-session's internal MediaControllerHolder.setController step, named by androidx/camera/core/impl/MultiTypeRunnable
// (default kind), which the app never builds.
package session;

public final class ConnectRunnable implements Runnable {
    public final PlaybackFuture future;
    public final NotificationController controller;
    public final int kind;

    public ConnectRunnable(PlaybackFuture future, NotificationController controller, int kind) {
        this.future = future;
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        future.set(controller);
    }
}
