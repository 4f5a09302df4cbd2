/*
 * Draws an endlessly spinning arc that alternately shrinks and grows. Two infinite ObjectAnimators
 * set angle and arc through ArcSpinnerProperty. Angle runs linearly toward 360 over 2000 ms, and
 * arc decelerates toward 300 over 600 ms. Each arc repeat toggles reversed and can advance
 * baseAngle, and draw combines angle, arc, baseAngle and reversed into one stroked arc. The
 * running flag keeps start and stop from acting twice.
 */
package app.waiting;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.ArcSpinnerProperty;

public final class ArcSpinnerDrawable extends Drawable implements Animatable {
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    public float angle;
    public float arc;
    public boolean reversed;
    public float baseAngle;
    public final Paint paint;
    /**
     * Used both as the paint's stroke width and as the inset in onBoundsChange.
     */
    public final float strokeWidth = 10.0f;
    public final RectF arcBounds = new RectF();
    public boolean running;
    public final ObjectAnimator arcAnimator;
    public final ObjectAnimator angleAnimator;

    public ArcSpinnerDrawable(int color) {
        ArcSpinnerProperty anglePropertySetOwner = new ArcSpinnerProperty("angle", 5, Float.class);
        ArcSpinnerProperty arcPropertySetOwner = new ArcSpinnerProperty("arc", 6, Float.class);
        Paint paint = new Paint();
        this.paint = paint;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);

        ObjectAnimator angleAnim = ObjectAnimator.ofFloat(this, anglePropertySetOwner, new float[]{360.0f});
        angleAnimator = angleAnim;
        angleAnim.setInterpolator(LINEAR_INTERPOLATOR);
        angleAnim.setDuration(2000);
        angleAnim.setRepeatMode(ValueAnimator.RESTART);
        angleAnim.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator arcAnim = ObjectAnimator.ofFloat(this, arcPropertySetOwner, new float[]{300.0f});
        arcAnimator = arcAnim;
        arcAnim.setInterpolator(DECELERATE_INTERPOLATOR);
        arcAnim.setDuration(600);
        arcAnim.setRepeatMode(ValueAnimator.RESTART);
        arcAnim.setRepeatCount(ValueAnimator.INFINITE);
        // Each repeat flips between the shrinking and growing arc; a growing arc starts 60 degrees on.
        arcAnim.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                reversed = !reversed;
                if (reversed) {
                    baseAngle = (baseAngle + 60.0f) % 360.0f;
                }
            }
        });
    }

    @Override
    public final void draw(Canvas canvas) {
        // Without reversal, the start moves forward by arc while the sweep is 330 minus arc. For
        // example, angle 90, baseAngle 60 and arc 100 give start 130 and sweep 230. With reversal,
        // the sweep grows as arc plus 30 from the fixed start.
        float start = angle - baseAngle;
        float arcValue = arc;
        float sweep;
        if (!reversed) {
            sweep = 360.0f - arcValue - 30.0f;
            start += arcValue;
        } else {
            sweep = arcValue + 30.0f;
        }
        canvas.drawArc(arcBounds, start, sweep, false, paint);
    }

    @Override
    public final int getOpacity() {
        // -2 is PixelFormat.TRANSLUCENT.
        return -2;
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Insets by half the stroke plus 0.5 on each side so the stroke stays inside the bounds;
        // for example, bounds 0 to 100 become 5.5 to 94.5.
        arcBounds.left = bounds.left + (strokeWidth / 2.0f) + 0.5f;
        arcBounds.right = bounds.right - (strokeWidth / 2.0f) - 0.5f;
        arcBounds.top = bounds.top + (strokeWidth / 2.0f) + 0.5f;
        arcBounds.bottom = bounds.bottom - (strokeWidth / 2.0f) - 0.5f;
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public final void start() {
        if (running) {
            return;
        }
        running = true;
        angleAnimator.start();
        arcAnimator.start();
        invalidateSelf();
    }

    @Override
    public final void stop() {
        if (!running) {
            return;
        }
        running = false;
        // Cancelling leaves angle and arc at their current values.
        angleAnimator.cancel();
        arcAnimator.cancel();
        invalidateSelf();
    }
}
