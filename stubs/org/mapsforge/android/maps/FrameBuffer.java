// Stand-in for mapsforge 0.3's FrameBuffer: keeps the scaling applied to the drawn map (d = matrixPostScale).
package org.mapsforge.android.maps;

import android.graphics.Matrix;

public class FrameBuffer {
    final Matrix matrix = new Matrix();

    public synchronized void d(float scaleX, float scaleY, float pivotX, float pivotY) {
        matrix.postScale(scaleX, scaleY, pivotX, pivotY);
    }
}
