// Stand-in for CameraX's ImageOutputConfig (l0_2): t = validateConfig.
package androidx.camera.core.impl;

public final class l0_2 {
    public static final c_2 a = new c_2("camerax.core.imageOutput.targetAspectRatio", Integer.class, null);
    public static final c_2 b = new c_2("camerax.core.imageOutput.targetResolution", android.util.Size.class, null);
    public static final c_2 c = new c_2("camerax.core.imageOutput.resolutionSelector", Object.class, null);

    private l0_2() {
    }

    public static void t(o_2 config) {
        a0_2 options = config.m();
        boolean hasTargetAspectRatio = options.b(a);
        boolean hasTargetResolution = options.b(b) && options.d(b) != null;
        if (hasTargetAspectRatio && hasTargetResolution) {
            throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
        }
        if (options.b(c) && options.d(c) != null && (hasTargetAspectRatio || hasTargetResolution)) {
            throw new IllegalArgumentException("Cannot use setTargetResolution or setTargetAspectRatio with setResolutionSelector on the same config.");
        }
    }
}
