package app.trip2;

import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

/** The GL side of a SurfaceProcessor: its input texture and the output surfaces it knows. */
public final class SurfaceManager {
    /** Placeholder for an output surface that has no GL surface yet. */
    public static final Object NO_SURFACE = new Object();

    public final Map<Surface, Object> surfaces = new HashMap<>();
    public int textureId = -1;
    private boolean initialized;
    private Thread glThread;

    /** Called on the GL thread once the input texture exists. */
    public void init(int textureId) {
        checkInitialized(false);
        this.textureId = textureId;
        this.glThread = Thread.currentThread();
        this.initialized = true;
    }

    public void checkInitialized(boolean expected) {
        if (initialized != expected) {
            throw new IllegalStateException(expected ? "SurfaceManager is not initialized" : "SurfaceManager is already initialized");
        }
    }

    public void checkThread() {
        if (glThread != Thread.currentThread()) {
            throw new IllegalStateException("Method call must be called on the GL thread.");
        }
    }
}
