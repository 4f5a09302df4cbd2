package app.trip2;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** Receives camera frames on an input texture and keeps the output surfaces they go to. */
public final class SurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final Executor executor;
    public final Handler handler;
    public final SurfaceManager surfaceManager = new SurfaceManager();
    public final Map<SurfaceRequest, Surface> outputSurfaces = new LinkedHashMap<>();
    public int surfaceCount;

    public SurfaceProcessor(Executor executor, Handler handler) {
        this.executor = executor;
        this.handler = handler;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        surfaceTexture.updateTexImage();
    }
}
