package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.google.android.material.shadow.ShadowRenderer;

/**
 * 弧の部分の影を描画するクラス
 *
 * <p>ShapePath内のひとつの弧セグメントに対応し、その影を描画します。
 */
public final class ArcShadowOperation extends ShadowOperation {

    public final PathArcOperation operation;

    public ArcShadowOperation(PathArcOperation operation) {
        this.operation = operation;
    }

    /**
     * Draws the arc shadow through the renderer: a radial gradient, inside the corner for a
     * negative sweep, and nothing when the bounds have zero or negative width.
     */
    @Override
    public void draw(
            @NonNull Matrix transform,
            @NonNull ShadowRenderer shadowRenderer,
            int shadowElevation,
            @NonNull Canvas canvas) {
        float startAngle = operation.startAngle;
        float sweepAngle = operation.sweepAngle;
        RectF bounds = new RectF(operation.left, operation.top, operation.right, operation.bottom);
        shadowRenderer.drawCornerShadow(canvas, transform, bounds, shadowElevation, startAngle, sweepAngle);
    }
}
