// Plain stand-in for camera-core's internal DynamicRange as DefaultSurfaceProcessor's init takes it, named by
// app/dispatch2/TaggedDispatcher (attachCompleter, default kind): plain holder, the app never builds it.
package camera;

public final class RenderConfig {
    public int encoding;
    public int bitDepth;
}
