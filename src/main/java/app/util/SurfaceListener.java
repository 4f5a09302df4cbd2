package app.util;

/** Gets a surface configured for each output request. */
public interface SurfaceListener {
    void configureSurface(OutputConfig outputConfig);

    default void accept(OutputConfig outputConfig) {
        configureSurface(outputConfig);
    }
}
