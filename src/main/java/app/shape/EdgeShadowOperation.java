/*
 * Draws the shadow of one straight segment, which runs from the stored start point to the end
 * point of the linked line operation. draw passes the renderer a zero-height rectangle as long as
 * the segment and placed at the origin, together with a matrix that moves it to the start point
 * and turns it by getAngle on top of the caller's transform.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.google.android.material.shadow.ShadowRenderer;

/**
 * 直線部分の影を描画するクラス
 *
 * <p>ShapePath内のひとつの直線セグメントに対応し、その影を描画します。
 */
public final class EdgeShadowOperation extends ShadowOperation {

    public final PathLineOperation lineOperation;
    public final float startX;
    public final float startY;

    public EdgeShadowOperation(PathLineOperation lineOperation, float startX, float startY) {
        this.lineOperation = lineOperation;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void draw(
            @NonNull Matrix transform,
            @NonNull ShadowRenderer shadowRenderer,
            int shadowElevation,
            @NonNull Canvas canvas) {
        float length =
                (float)
                        Math.hypot(
                                lineOperation.pointY - startY,
                                lineOperation.pointX - startX);
        // 長さだけを持つ矩形を作り、位置と向きは行列で与えます。
        RectF bounds = new RectF(0, 0, length, 0);
        // set overwrites the reused tempMatrix, so the translate and rotate below are not stacked
        // onto those from an earlier call.
        tempMatrix.set(transform);
        tempMatrix.preTranslate(startX, startY);
        tempMatrix.preRotate(getAngle());

        shadowRenderer.drawEdgeShadow(canvas, tempMatrix, bounds, shadowElevation);
    }

    /**
     * Gives degrees from the atan of dy/dx; for example, a segment from (0,0) to (10,10) gives
     * atan(1) = 45.
     */
    public float getAngle() {
        return (float)
                Math.toDegrees(
                        Math.atan(
                                (lineOperation.pointY - startY)
                                        / (lineOperation.pointX - startX)));
    }
}
