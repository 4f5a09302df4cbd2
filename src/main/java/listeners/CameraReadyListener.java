package listeners;

import com.velbevik.ar.BaseAugmentedActivity;

import camerax.CameraXHolder;

import java.util.concurrent.ExecutionException;

/**
 * Runs once the camera provider future is done. Kind 11: the AR activity binds its preview to
 * the provider the future delivered.
 */
public final class CameraReadyListener implements Runnable {
    public final Object target;
    public final int kind;

    public CameraReadyListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11: {
                BaseAugmentedActivity activity = (BaseAugmentedActivity) target;
                try {
                    activity.bindCamera((CameraXHolder) activity.cameraProviderFuture.get());
                } catch (ExecutionException | InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
            default:
                return;
        }
    }
}
