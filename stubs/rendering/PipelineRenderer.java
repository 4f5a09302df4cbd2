// Plain stand-in for camera-core's internal OpenGlRenderer as DefaultSurfaceProcessor initialises it, named by
// androidx/camera/core/impl/MultiTypeRunnable (kind 20), which the app never builds.
package rendering;

import camera.RenderConfig;

public abstract class PipelineRenderer {
    public abstract void registerOutput(RenderConfig config);
}
