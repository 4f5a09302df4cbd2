// Plain stand-in for camera-core's internal SafeCloseImageReaderProxy as its listener wrapper hands it on, named by
// app/dispatch2/TaggedDispatcher (c, kind 4), which the app never builds.
package camera;

import androidx.camera.core.impl.n0_2;

public abstract class WrappedImageReader implements n0_2 {
}
