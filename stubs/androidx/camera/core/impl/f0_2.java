// Stand-in for CameraX's DeferrableSurface (f0_2): a surface handed to the camera later; used by identity as a map key.
package androidx.camera.core.impl;

public class f0_2 {
}
