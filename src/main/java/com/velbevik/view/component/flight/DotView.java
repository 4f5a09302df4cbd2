/*
 * Draws one filled dot in the separator colour, or in yellow in the editor preview.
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

public class DotView extends View {
	public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, AttributeSet attrs, int defStyle) {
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
        // The radius is half the shorter side and the centre is (radius, radius), so the dot
        // touches the top and left edges. A 20 by 10 view gets a dot of radius 5 at (5,5), leaving
        // its right half empty.
        int radius = Math.min(width, height) / 2;
        int length = Math.min(width, height) / 2;
        float dotSize = radius;
        canvas.drawCircle(dotSize, length, radius, dotPaint);
    }
}
