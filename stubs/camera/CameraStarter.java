// Plain stand-in for camera-core's internal CameraX (its initialisation state), named by
// app/dispatch2/TaggedDispatcher (attachCompleter, kind 3): plain holder, the app never builds it.
package camera;

import java.util.concurrent.Executor;

public class CameraStarter {
    public Executor executor;
}
