package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import sa.ShadowRenderer;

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
     * Draws the arc shadow as a radial gradient, and draws nothing when the bounds have zero or
     * negative width.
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
        // 負の掃引角では角の内側に影を描く
        boolean drawShadowInsideCorner = sweepAngle < 0;
        Path arcBounds = shadowRenderer.scratch;
        int[] cornerColors = ShadowRenderer.cornerColors;
        // A negative sweep shades the inside of a corner, so the colors run end to start toward
        // the rim, the reverse of the outer case.
        if (drawShadowInsideCorner) {
            cornerColors[0] = 0;
            cornerColors[1] = shadowRenderer.shadowEndColor;
            cornerColors[2] = shadowRenderer.shadowMiddleColor;
            cornerColors[3] = shadowRenderer.shadowStartColor;
        } else {
            // Outside case: the arc wedge is kept in arcBounds for clipping, and the bounds grow
            // by the elevation on every side so the shadow reaches past the arc.
            arcBounds.rewind();
            arcBounds.moveTo(bounds.centerX(), bounds.centerY());
            arcBounds.arcTo(bounds, startAngle, sweepAngle);
            arcBounds.close();
            bounds.inset(-shadowElevation, -shadowElevation);
            cornerColors[0] = 0;
            cornerColors[1] = shadowRenderer.shadowStartColor;
            cornerColors[2] = shadowRenderer.shadowMiddleColor;
            cornerColors[3] = shadowRenderer.shadowEndColor;
        }
        float radius = bounds.width() / 2f;
        if (radius <= 0) {
            return;
        }
        // This is where the shadow band starts, as a fraction of the radius. With radius 20 and
        // elevation 4 it is 0.8, and the middle stop is 0.9.
        float gradientStart = 1f - shadowElevation / radius;
        float[] cornerPositions = ShadowRenderer.cornerPositions;
        cornerPositions[1] = gradientStart;
        cornerPositions[2] = (1f - gradientStart) / 2f + gradientStart;
        RadialGradient shader = new RadialGradient(bounds.centerX(), bounds.centerY(), radius,
                cornerColors, cornerPositions, Shader.TileMode.CLAMP);
        Paint cornerShadowPaint = shadowRenderer.cornerShadowPaint;
        cornerShadowPaint.setShader(shader);
        canvas.save();
        canvas.concat(transform);
        // The gradient is circular, so scaling y by height/width stretches it to fit elliptical
        // bounds.
        canvas.scale(1f, bounds.height() / bounds.width());
        if (!drawShadowInsideCorner) {
            // Clipping out the wedge keeps the shadow from painting under the shape itself.
            canvas.clipPath(arcBounds, Region.Op.DIFFERENCE);
            canvas.drawPath(arcBounds, shadowRenderer.transparentPaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerShadowPaint);
        canvas.restore();
    }
}
