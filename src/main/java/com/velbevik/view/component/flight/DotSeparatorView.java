/*
 * Draws a horizontal connector: a thin bar with a filled dot at each end. Both dots are sized by
 * the shorter side of the view. They use one paint, whose colour setBackgroundColor redirects.
 */
package com.velbevik.view.component.flight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alivetravel.app.R;

import app.compat.ColorUtils;

public class DotSeparatorView extends View {
	public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotSeparatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotSeparatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(isInEditMode() ? Color.YELLOW : ColorUtils.getColor(getContext(), R.color.flight_separator_color));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if ((dotPaint == null) || (getVisibility() != View.VISIBLE)) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Width 100 and height 10 give radius 5, length 5, r 5 and l4 1, so the bar runs from
        // (5,4) to (95,6) and the dots are centred at (5,5) and (95,5).
        int radius = Math.min(width, height) / 2;
        int length = Math.min(width, height) / 2;

        int r = height / 2;
        int l4 = length / 4;
        float dotSize = radius;

        canvas.drawRect(radius, r-l4, width - radius , r+l4, dotPaint);
        canvas.drawCircle(dotSize, length, radius, dotPaint);
        canvas.drawCircle(width - Math.min(width, height) / 2, length, radius, dotPaint);
    }

    @Override
    public void setBackgroundColor(int color) {
        dotPaint.setColor(color);
        super.setBackgroundColor(Color.TRANSPARENT);
    }
}
