package preview;

import app.util.OutputConfig;

/** The output a preview surface is bound to, and the observer told when it is released. */
public final class SurfaceBinding {

    public interface Observer {
        void a();
    }

    public OutputConfig outputConfig;
    public Object outputTarget;
    public Observer observer;
}
