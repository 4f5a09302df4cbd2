// Plain stand-in for camera-core's internal DefaultSurfaceProcessor, named by app/dispatch2/TaggedDispatcher
// (attachCompleter, default kind) and androidx/camera/core/impl/MultiTypeRunnable (kinds 19, 20), which the app never builds.
package rendering;

public abstract class RenderPipeline {
    public boolean isReleased;
    public PipelineRenderer renderer;

    public abstract void submit(Runnable task, Runnable onFailure);
}
