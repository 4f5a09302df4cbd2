/*
 * Draws a vertical column of round dots down the horizontal centre of the view. The constructor
 * builds mDividerPaint with a path effect that stamps a circle repeatedly along any line drawn
 * with it. Because of that, onDraw needs only one drawLine call from top to bottom. The dot radius
 * and spacing come from the divider_size_vert and divider_gap_vert dimensions.
 */
package com.velbevik.view.component.flight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.alivetravel.app.R;

import app.compat.ColorUtils;

public class DotSeparatorVerticalView extends View {
	public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Carries the dot pattern, and it is the paint onDraw draws the line with.
	 */
	public final Paint mDividerPaint;

    public DotSeparatorVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotSeparatorVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(isInEditMode() ? Color.YELLOW : ColorUtils.getColor(getContext(), R.color.flight_separator_color));
        mDividerPaint = new Paint();
        mDividerPaint.setColor(isInEditMode() ? Color.YELLOW : ColorUtils.getColor(getContext(), R.color.flight_separator_color));
        int mDividerLength = getResources().getDimensionPixelSize(R.dimen.divider_size_vert);
        int mDividerGap = getResources().getDimensionPixelSize(R.dimen.divider_gap_vert);
        mDividerPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // The stamp is a circle centred on the origin, so each dot sits centred on the line, and
        // mDividerLength is its radius rather than its diameter.
        path.addCircle(0, 0, mDividerLength, Path.Direction.CW);
        // The advance is the gap, so dot centres are mDividerGap apart: radius 2 and gap 10 give
        // 4-pixel dots with 6 pixels between them. Phase 0 puts the first dot at the top.
        mDividerPaint.setPathEffect(new PathDashPathEffect(path, mDividerGap, 0, PathDashPathEffect.Style.ROTATE));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if ((fillPaint == null) || (getVisibility() != View.VISIBLE)) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (isInEditMode()) {
            fillPaint.setColor(0xFFFFFF00);
        }

        if (isInEditMode()) {
            fillPaint.setColor(0xFF000000);
        }

        // Integer division puts the line at x = 4 in a 9-pixel-wide view, and the line runs the
        // full height.
        canvas.drawLine((getWidth() / 2), 0, (getWidth() / 2), getHeight(), mDividerPaint);

        if (isInEditMode()) {
            fillPaint.setColor(0xFF0000FF);
        }
    }
}
