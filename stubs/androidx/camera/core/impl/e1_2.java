// Stand-in for CameraX's SessionConfig.Builder (e1_2).
package androidx.camera.core.impl;

public class e1_2 {
}
