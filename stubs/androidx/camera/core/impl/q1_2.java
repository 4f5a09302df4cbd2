// Stand-in for CameraX's UseCaseConfig (q1_2): a use case's read-only config (m = getConfig).
package androidx.camera.core.impl;

public interface q1_2 extends o_2 {
}
