package c0;

/** A camera state as observers see it: its stage and the error behind it, or null. */
public final class CameraState {
    public final CameraStateType type;
    public final Object error;

    public CameraState(CameraStateType type, Object error) {
        this.type = type;
        this.error = error;
    }
}
