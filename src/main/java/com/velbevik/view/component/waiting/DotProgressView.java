/*
 * Draws a row of three dots in a muted colour, with one dot drawn over in the main colour at
 * activeIndex. A DotAnimator is posted from the constructor. stopAnimation removes that callback,
 * drops the highlight and hides the view. The view sizes itself to exactly three dot cells plus
 * padding.
 */
package com.velbevik.view.component.waiting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alivetravel.app.R;

import app.anim.DotAnimator;

import app.util5.AppUtils;

public class DotProgressView extends View {
    public final int activeColor;
    public final int inactiveColor;
    /**
     * dotSize and dotSpacing are each 10dp in pixels, truncated to a whole number.
     */
    public final float dotSize;
    public final float dotSpacing;
    public final int dotCount = 200;
    public final Paint dotPaint;
    public final DotAnimator dotAnimator = new DotAnimator(this);
    public boolean isRunning = false;
    /**
     * The constructor sets this to -1. The highlight centre then falls one cell to the left of the
     * first dot.
     */
    public int activeIndex = 0;

    public DotProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activeColor = ContextCompat.getColor(this.getContext(), R.color.mainColor);
        this.inactiveColor = ContextCompat.getColor(this.getContext(), R.color.mainColor_pressed);
        this.dotSize = (float) ((int) AppUtils.dpToPx(10, this.getResources().getDisplayMetrics()));
        this.dotSpacing = (float) ((int) AppUtils.dpToPx(10, this.getResources().getDisplayMetrics()));
        this.dotPaint = new Paint(1);
        this.dotPaint.setStyle(Paint.Style.FILL);
        if (this.dotAnimator != null) {
            this.isRunning = true;
            this.activeIndex = -1;
            // Removing before posting keeps a single copy of the animator queued.
            removeCallbacks(this.dotAnimator);
            post(this.dotAnimator);
            this.setVisibility(VISIBLE);
        }
    }

    public final void stopAnimation() {
        // Only acts while running, so a second call leaves visibility and the queue untouched.
        if (this.dotAnimator != null && isRunning) {
            this.isRunning = false;
            removeCallbacks(this.dotAnimator);
            invalidate();
            this.setVisibility(GONE);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.dotPaint == null) {
            return;
        }

        int i;
        float cx;
        float cy;
        float paddingStart;
        for (i = 0; i < 3; ++i) {
            paddingStart = (float) this.getPaddingLeft();
            // Each centre is the left padding, plus half a spacing, plus i cells of dotSize plus
            // dotSpacing, plus half a dot. With both 20 pixels and no padding, the centres are 20,
            // 60 and 100.
            cx = (int) (paddingStart + this.dotSpacing / 2.0F + (this.dotSize + this.dotSpacing) * (float) i);
            dotPaint.setColor(this.inactiveColor);
            cx += this.dotSize / 2.0F;
            cy = (float) this.getPaddingTop() + this.dotSize / 2.0F;
            canvas.drawCircle(cx, cy, this.dotSize / 2.0F, this.dotPaint);
        }

        // The highlight uses the same formula at activeIndex and is drawn after the base dots, so
        // it covers one of them.
        if (this.isRunning) {
            paddingStart = (float) this.getPaddingLeft();
            cx = (int) (paddingStart + this.dotSpacing / 2.0F + (this.dotSize + this.dotSpacing) * (float) this.activeIndex);
            dotPaint.setColor(this.activeColor);
            cx += this.dotSize / 2.0F;
            cy = (float) this.getPaddingTop() + this.dotSize / 2.0F;
            canvas.drawCircle(cx, cy, this.dotSize / 2.0F, this.dotPaint);
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one dot plus vertical padding. Width is three cells of dot plus spacing, plus
        // horizontal padding.
        int desiredHeight = (int) ((float) (this.getPaddingTop() + this.getPaddingBottom()) + this.dotSize);
        int desiredWidth = (int) ((float) (this.getPaddingLeft() + this.getPaddingRight()) + (this.dotSize + this.dotSpacing) * 3.0F);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The superclass result is overwritten, so the parent's measure specs do not change the
        // size. With 20-pixel dots and spacing and no padding, this gives 120 by 20.
        this.setMeasuredDimension(desiredWidth, desiredHeight);
    }
}
