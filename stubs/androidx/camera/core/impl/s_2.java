// Stand-in for CameraX's CameraInternal.State (s_2).
package androidx.camera.core.impl;

public enum s_2 {
    PENDING_OPEN, OPENING, OPEN, CONFIGURED, CLOSING, CLOSED, RELEASING, RELEASED
}
