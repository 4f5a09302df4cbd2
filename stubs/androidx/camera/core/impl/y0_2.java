// Stand-in for a CameraX config marker interface (y0_2); camera configs implement it and add nothing.
package androidx.camera.core.impl;

public interface y0_2 {
}
