// Plain stand-in for camera-core's internal SurfaceProcessorNode, named by androidx/camera/core/impl/MultiTypeRunnable (kind 21),
// which the app never builds.
package surface;

import java.util.Map;

public abstract class ProcessorNode {
    /** Creates the output surface of one output edge and hands it to the processor. */
    public abstract void s(SurfaceOutput input, Map.Entry output);
}
