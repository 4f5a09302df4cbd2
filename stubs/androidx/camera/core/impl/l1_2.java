// Stand-in for a CameraX event type (l1_2).
package androidx.camera.core.impl;

public class l1_2 {
}
