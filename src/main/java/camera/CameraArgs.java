package camera;

/** The configuration a use case is built from; kind 1 is the preview. */
public final class CameraArgs {
    public final int kind;
    public final Object config;

    public CameraArgs(int kind) {
        this.kind = kind;
        this.config = new java.util.HashMap<String, Object>();
    }
}
