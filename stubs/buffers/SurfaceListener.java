// Plain stand-in for media3 PlayerView's internal empty surface-sync callback, named by
// androidx/camera/core/impl/MultiTypeRunnable kind 2, which the app never builds.
package buffers;

public final class SurfaceListener implements Runnable {
    public final int kind;

    public SurfaceListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
