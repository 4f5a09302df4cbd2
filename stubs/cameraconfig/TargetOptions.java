// Plain stand-in for camera-core's TargetConfig options, named by app/dispatch2/CameraConfigHolder.
package cameraconfig;

import androidx.camera.core.impl.c_2;

public final class TargetOptions {
    public static final c_2 TARGET_CLASS = new c_2("camerax.core.target.class", Class.class, null);
    public static final c_2 TARGET_NAME = new c_2("camerax.core.target.name", String.class, null);
}
