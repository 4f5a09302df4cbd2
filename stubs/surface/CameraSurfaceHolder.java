// Plain stand-in for a camera-core internal surface holder (camera-core is not on the class path), named by com/google/firebase/firestore/core/e_2
// (kind 2), which the app never builds.
package surface;

import androidx.camera.core.impl.MultiTypeCallback;

import com.google.common.util.concurrent.ListenableFuture;

import app.util.OutputConfig;

public class CameraSurfaceHolder {
    public MultiTypeCallback pending;
    public ListenableFuture completer;
    public OutputConfig config;
}
