package camerax;

import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import camera.CameraRuntime;
import camera.CameraSettings;
import camera.UseCase;

/** The process-wide camera provider: set up once, then binds use cases to a lifecycle owner. */
public final class CameraXHolder {
    public static final CameraXHolder instance = new CameraXHolder();

    public final Object lock = new Object();
    /** Pending or finished set-up; set once under lock. */
    public ListenableFuture initFuture;
    public CameraRuntime cameraRuntime;
    public LifecycleOwner lifecycleOwner;
    public CameraSettings settings;
    public final List<UseCase> boundUseCases = new ArrayList<>();

    /** Binds the use cases to owner with the camera chosen by settings; already bound ones stay once. */
    public void bindToLifecycle(LifecycleOwner owner, CameraSettings settings, List<?> effects, UseCase[] useCases) {
        synchronized (lock) {
            lifecycleOwner = owner;
            this.settings = settings;
            for (UseCase useCase : Arrays.asList(useCases)) {
                if (!boundUseCases.contains(useCase)) {
                    boundUseCases.add(useCase);
                }
            }
        }
    }
}
