/*
 * Paints a filled right triangle in the bottom-right corner of the layout, with legs set to a
 * percentage of the measured height, and reserves right padding for it. The padding is set once,
 * on the first measure with a positive height. onDraw rebuilds the reused Path from the measured
 * size on each frame and draws it before the base class, so the triangle covers the background but
 * not the children.
 */
package com.velbevik.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alivetravel.app.R;

import app.compat.ColorUtils;

import app.util5.AppUtils;

public class LinearLayoutWithBottomArrow extends LinearLayout {
    /**
     * Percentage of the height used for each triangle leg; the constructor sets it to 14.
     */
    public int arrowSize = 10;
    public final Paint paint;
    public final Path arrowPath = new Path();

    public LinearLayoutWithBottomArrow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Needed because a ViewGroup skips onDraw unless this flag is cleared.
        this.setWillNotDraw(false);

        arrowSize = 14;

        paint = new Paint();

        if (!this.isInEditMode()) {
            paint.setColor(ColorUtils.getColor(getContext(),R.color.lightGreyColor));
        } else {
            this.setBackgroundColor(Color.BLUE);
        }

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public boolean paddingApplied = false;

    @Override public final void onDraw(Canvas canvas) {
        Path path = arrowPath;
        path.reset();
        int w = getMeasuredWidth() - 4;
        int h = getMeasuredHeight()  - 4;

        // Example: a measured height of 54 gives h = 50 and hArrow = 7, so the triangle spans 7 px
        // along the bottom and up the right side, 4 px inside the corner.
        float hArrow = arrowSize/ 100f * h;
        path.moveTo(w, h);
        path.lineTo(w - hArrow, h);
        path.lineTo(w, h - hArrow);
        path.close();

        canvas.drawPath(path, paint);

        super.onDraw(canvas);
    }

    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int h = getMeasuredHeight();

        // The flag keeps the padding fixed after the first positive measure. Example: a height of
        // 200 gives hArrow 28 and a right padding of 24.
        if (!paddingApplied && h > 0) {
            float hArrow = (float) arrowSize / 100f * (float) h;

            setPadding(getPaddingLeft(), getPaddingTop(), (int) (hArrow - 4), getPaddingBottom());

            paddingApplied = true;
        }
    }
}
