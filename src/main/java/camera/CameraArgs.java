package camera;

/** The configuration a use case is built from; kind 1 is the preview. */
public final class CameraArgs {
    public final int kind;
    public final androidx.camera.core.impl.t0_2 config;

    public CameraArgs(int kind) {
        this.kind = kind;
        this.config = androidx.camera.core.impl.t0_2.j();
    }
}
