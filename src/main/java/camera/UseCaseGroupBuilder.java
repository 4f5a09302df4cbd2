package camera;

import androidx.camera.core.Preview;

/** A preview use case built from its configuration; frames go to the surface provider. */
public final class UseCaseGroupBuilder extends UseCase {
    public final Object config;
    public Preview.SurfaceProvider surfaceProvider;

    public UseCaseGroupBuilder(Object config) {
        this.config = config;
    }

    public void setSurfaceProvider(Preview.SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }
}
