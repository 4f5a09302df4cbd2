package c0;

/** The lifecycle stage a camera is in, as reported to its state observers. */
public enum CameraStateType {
    PENDING_OPEN,
    OPENING,
    OPEN,
    CLOSING,
    CLOSED
}
