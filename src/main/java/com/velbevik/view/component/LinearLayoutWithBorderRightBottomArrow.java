/*
 * Draws a small filled right triangle in the bottom-right corner of this layout and a line down
 * its right edge, with the triangle sized as a percentage of the layout's height. onMeasure sets
 * right padding for the triangle once, on the first measure that has a positive height. onDraw
 * rebuilds the shared Path from the measured size on every frame. The shapes are drawn before the
 * base LinearLayout draws, so they sit over the background and under the children.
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

public class LinearLayoutWithBorderRightBottomArrow extends LinearLayout {
    /**
     * Percentage of the measured height used for each leg of the triangle; the constructor
     * replaces this initial value with 14.
     */
    public int arrowSize = 10;
    public final Paint paint;
    public final Path arrowPath = new Path();

    public LinearLayoutWithBorderRightBottomArrow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // ViewGroups skip onDraw by default, so without this the triangle and border would never
        // be painted.
        this.setWillNotDraw(false);

        arrowSize = 14;

        paint = new Paint();

        // In the layout editor the colour resource is not read: the view gets a blue background
        // and the paint keeps its default colour.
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

        // Example: a measured height of 104 gives h = 100 and hArrow = 14, so the triangle has
        // corners (86,100), (100,100) and (100,86), 4 px inside the corner of the view.
        float hArrow = arrowSize/ 100f * h;
        path.moveTo(w, h);
        path.lineTo(w - hArrow, h);
        path.lineTo(w, h - hArrow);
        path.close();

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);

        // border
        path.moveTo(w,0);
        path.lineTo(w,h);

        // The path was not reset after the triangle, so this stroke outlines the triangle as well
        // as drawing the vertical line at x = w.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);

        super.onDraw(canvas);
    }

    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int h = getMeasuredHeight();

        // Runs only once, because the flag stops later measures from changing the padding again,
        // including the measure that setPadding itself triggers. A later change in height keeps
        // the first value. Example: a height of 100 gives hArrow 14 and a right padding of 10,
        // which replaces any right padding set in XML.
        if (!paddingApplied && h > 0) {
            float hArrow = (float) arrowSize / 100f * (float) h;

            setPadding(getPaddingLeft(), getPaddingTop(), (int) (hArrow - 4), getPaddingBottom());

            paddingApplied = true;
        }
    }
}
