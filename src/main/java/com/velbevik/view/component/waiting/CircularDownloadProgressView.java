/*
 * A circular download indicator drawn by hand: a filled disc, a thin white ring, a thicker arc,
 * centre text, and an optional caption below the centre. In animating mode, the arc is a fixed
 * 45-degree piece starting at sweepAngle. Otherwise, it grows clockwise from the top by
 * sweepAngle. startAnimation enters animating mode and posts animationRunnable. setProgressValue
 * leaves that mode and sets the arc from a percentage, and resetProgress clears both. Touches
 * recolour the ring, arc and centre text, and the view measures itself square.
 */
package com.velbevik.view.component.waiting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alivetravel.app.R;
import com.google.android.material.datepicker.l_2;

import app.util5.FontLoader;
import app.util5.AppUtils;

public class CircularDownloadProgressView extends View implements View.OnTouchListener {
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by resetProgress, startAnimation and setProgressValue, and drawn only when non-empty.
     */
    public String centerText;
    public int mainColor;
    public int pressedColor;
    /**
     * Pixels subtracted from the background disc's radius; 1dp after initPaints runs.
     */
    public int ringInset = 1;
    /**
     * The ring is stroked at this width and the progress arc at four times it, and onDraw insets
     * the arc bounds by it.
     */
    public int strokeWidth;
    public RectF arcBounds;
    /**
     * In animating mode, this is the start angle of the 45-degree arc. Otherwise, it is the arc's
     * sweep in degrees from the top, from 0 to 360.
     */
    public int sweepAngle = 0;
    public l_2 animationRunnable;
    /**
     * Chooses between the two arc drawing modes and hides the caption while true.
     */
    public boolean isAnimating = false;
    public String text;

    public CircularDownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircularDownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        arcBounds = new RectF();

        mainColor = Color.WHITE;
        // Used for the ring, arc and centre text while a touch is down.
        pressedColor = ContextCompat.getColor(getContext(), R.color.light_light_gray_pressed);
        sweepAngle = 0;
        text = "";

        // The int cast drops any fraction of the converted value.
        ringInset = (int) AppUtils.dpToPx(1, getResources().getDisplayMetrics());
        strokeWidth = (int) AppUtils.dpToPx(1, getResources().getDisplayMetrics());

        {
            int bgColor = ContextCompat.getColor(getContext(), R.color.shadow_light_light3);
            backgroundPaint.setColor(bgColor);
            backgroundPaint.setStyle(Paint.Style.FILL);
        }

        textPaint.setColor(Color.WHITE);

        {
            // 10 pixels is used only if the small text appearance has no textSize.
            int dp12InPixels = 10;
            int[] attrs = new int[]{android.R.attr.textSize};
            TypedArray textSmallAttr = getContext().obtainStyledAttributes(android.R.style.TextAppearance_Small, attrs);
            dp12InPixels = textSmallAttr.getDimensionPixelSize(0, dp12InPixels);
            // The caption uses half the small text size with integer division, so 28 pixels gives
            // 14 and 27 gives 13.
            this.textPaint.setTextSize(dp12InPixels / 2);
            textSmallAttr.recycle();


        }

        {
            // The large text appearance size is used unchanged for the centre text, with 15 pixels
            // as the fallback.
            int dp16InPixels = 15;
            int[] attrs = new int[]{android.R.attr.textSize};
            TypedArray textLargeAttr = getContext().obtainStyledAttributes(android.R.style.TextAppearance_Large, attrs);
            dp16InPixels = textLargeAttr.getDimensionPixelSize(0, dp16InPixels);
            this.centerTextPaint.setTextSize(dp16InPixels);
            textLargeAttr.recycle();
        }

        this.centerTextPaint.setColor(Color.WHITE);
        this.centerTextPaint.setTypeface(FontLoader.getAppTypeface(getContext().getApplicationContext()));

        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        progressPaint.setStyle(Paint.Style.STROKE);
        // Four times the ring's width, so a 1-pixel ring gives a 4-pixel arc.
        progressPaint.setStrokeWidth(strokeWidth * 4);
        progressPaint.setColor(mainColor);

        // The view handles its own touches so that onTouch can apply the pressed colours.
        this.setOnTouchListener(this);
        // Posted and removed through this view's message queue by startAnimation, resetProgress
        // and setProgressValue.
        this.animationRunnable = new l_2(this);

    }

    /**
     * Leaves animating mode, removes any queued animation callback, empties the arc and caption,
     * and resets the centre text. A redraw is then scheduled.
     */
    public final void resetProgress() {
        this.setVisibility(View.VISIBLE);
        this.isAnimating = false;

        if (this.animationRunnable != null) {
            removeCallbacks(this.animationRunnable);
        }

        this.sweepAngle = 0;
        this.centerText = "Ê";
        this.text = "";

        postInvalidate();
    }

    public final void startAnimation() {
        // A second call while animating is ignored, so the callback is never queued twice by this
        // method.
        if (this.isAnimating) {
            return;
        }

        this.setVisibility(View.VISIBLE);

        this.isAnimating = true;
        this.centerText = "Ê";
        this.text = "";

        if (this.animationRunnable != null) {
            // Removing before posting leaves exactly one copy of the callback in the queue.
            removeCallbacks(this.animationRunnable);
            post(this.animationRunnable);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float w = this.getMeasuredWidth();
        float h = this.getMeasuredWidth();
        float r = Math.min(w, h) / 2.0F;
        // The bounds form a square of radius r, inset by strokeWidth on every side. For a
        // 100-pixel width with strokeWidth 2, they run from 2 to 98.
        arcBounds.set(w / 2.0F - r + strokeWidth, h / 2.0F - r + strokeWidth, w / 2.0F + r - strokeWidth, h / 2.0F + r - strokeWidth);

        // The disc radius is the smaller centre coordinate minus ringInset. In the 100-pixel
        // example, the centre is 50, so a 2-pixel inset gives 48.
        canvas.drawCircle(
                arcBounds.centerX(),
                arcBounds.centerY(),
                Math.min(arcBounds.centerX(), arcBounds.centerY()) - ringInset,
                backgroundPaint);

        canvas.drawArc(arcBounds, 0f, 360f, false, ringPaint);

        if (this.isAnimating) {
            // Moving each edge in by half the thick stroke keeps the arc inside the ring instead
            // of straddling it. With strokeWidth 2, the 8-pixel stroke moves each edge in by 4.
            float half = this.progressPaint.getStrokeWidth() / 2.0F;
            arcBounds.right -= half;
            arcBounds.left += half;
            arcBounds.top += half;
            arcBounds.bottom -= half;

            // Always a 45-degree arc, so changing sweepAngle only moves where it sits on the
            // circle.
            canvas.drawArc(arcBounds, sweepAngle, 45.0F, false, this.progressPaint);
        } else {
            float half = this.progressPaint.getStrokeWidth() / 2.0F;
            arcBounds.right -= half;
            arcBounds.left += half;
            arcBounds.top += half;
            arcBounds.bottom -= half;

            // Starts at 270 degrees, the top, and sweeps clockwise by sweepAngle. For example, 180
            // draws the right half.
            canvas.drawArc(arcBounds, 270F, sweepAngle, false, this.progressPaint);
        }

        if (!TextUtils.isEmpty(this.centerText)) {
            this.centerTextPaint.setTypeface(FontLoader.getAppTypeface(this.getContext()));
            float textWidth = this.centerTextPaint.measureText(this.centerText);
            // Centred horizontally, and clamped to the left edge when the text is wider than the
            // view.
            float textX = w / 2.0F - textWidth / 2.0F;
            if (textX < 0.0F) {
                textX = 0.0F;
            }

            // ascent is negative, so this sum is minus the glyph extent. Subtracting half of it
            // lowers the baseline to centre the text. For example, ascent -30 and descent 8 put
            // the baseline 11 pixels below the centre.
            float textHeight = this.centerTextPaint.descent() + this.centerTextPaint.ascent();
            float textY = h / 2.0F - textHeight / 2.0F;
            canvas.drawText(this.centerText, textX, Math.min(textY, h), this.centerTextPaint);
        }

        // The caption is drawn only outside animating mode.
        if (!this.isAnimating) {
            if (!TextUtils.isEmpty(this.text)) {
                String txt = this.text;
                float textWidth = this.textPaint.measureText(txt);
                // Integer division drops halves, so a width of 101 centres on 50.
                float textX = this.getWidth() / 2 - textWidth / 2.0F;
                if (textX < 0.0F) {
                    textX = 0.0F;
                }

                float textHeight = this.textPaint.descent() + this.textPaint.ascent();
                final int height = this.getHeight();
                // Placed a third of the height below the vertically centred position and capped at
                // the view's height. For a 90-pixel height and a text sum of -20, this gives 45 +
                // 10 + 30 = 85.
                float textY = height / 2 - textHeight / 2.0F + height / 3;
                canvas.drawText(this.text, textX, (float) this.getHeight() < textY ? (float) this.getHeight() : textY, this.textPaint);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the larger measured side for both sides, so 120 by 80 becomes 120 by 120.
        int biggerSize = Math.max(this.getMeasuredHeight(), this.getMeasuredWidth());
        this.setMeasuredDimension(biggerSize, biggerSize);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw sets every edge of this rectangle again before each use.
        arcBounds = new RectF(strokeWidth, strokeWidth, this.getWidth(), this.getHeight());
    }

    /**
     * A press sets the pressed colour on the ring, progress and centre text. Any other action sets
     * the ring and centre text to white and the progress to mainColor. Returning false leaves the
     * event to other handlers.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();

        Paint p = this.progressPaint;
        Paint rPaint = this.ringPaint;
        Paint cTextPaint = this.centerTextPaint;

        if (action == MotionEvent.ACTION_DOWN) {
            if (cTextPaint != null) {
                cTextPaint.setColor(this.pressedColor);
            }

            if (rPaint != null) {
                rPaint.setColor(this.pressedColor);
            }

            if (p != null) {
                p.setColor(this.pressedColor);
            }
        } else {
            if (cTextPaint != null) {
                cTextPaint.setColor(Color.WHITE);
            }

            if (rPaint != null) {
                rPaint.setColor(Color.WHITE);
            }

            if (p != null) {
                p.setColor(this.mainColor);
            }
        }

        postInvalidate();

        return false;
    }

    @Override
    public void setBackgroundColor(int c) {
        // Recolours the drawn disc rather than the view's background. backgroundPaint is null only
        // during the superclass constructor, before field initialisers run, and then the normal
        // background is set.
        if (backgroundPaint != null) {
            backgroundPaint.setColor(c);
        } else {
            super.setBackgroundColor(c);
        }
    }

    public void setMainColor(int color) {
        mainColor = color;
        // Also updates progressPaint so the next draw shows the new colour. onTouch restores this
        // colour after a press ends.
        progressPaint.setColor(color);
    }

    public void setProgressValue(int value) {
        // Leaving animating mode removes the queued callback before the arc switches to progress
        // mode.
        if (this.isAnimating) {
            this.isAnimating = false;
            if (this.animationRunnable != null) {
                removeCallbacks(this.animationRunnable);
            }

            this.sweepAngle = 0;
            this.centerText = "T";
            this.invalidate();
        }

        // Values are clamped to 5 through 100 percent.
        if (value < 5) {
            value = 5;
        }

        if (value > 100) {
            value = 100;
        }

        // Integer maths converts percent to degrees: 50 gives 180, 3 is raised to 5 and gives 18,
        // and 250 is capped to 100 and gives 360.
        this.sweepAngle = 360 * value / 100;
        this.centerText = "T";
        postInvalidate();
    }

    public void setText(String text) {
        // An empty or null caption is not drawn, and the caption is also hidden while animating.
        this.text = text;
        postInvalidate();
    }
}
