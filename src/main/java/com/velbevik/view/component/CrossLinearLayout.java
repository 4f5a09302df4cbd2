package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.Canvas;

import android.widget.LinearLayout;

/**
 * Linear layout that draws a cross over its children when crossed out
 */
public class CrossLinearLayout extends LinearLayout {

    public CrossLinearLayout(Context context) {
        super(context);
    }

    public CrossLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrossLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean show2Error;
    public final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Crosses the layout out while an error (the feature being off) is shown. */
    public void setShow2Error(boolean show) {
        show2Error = show;
        crossPaint.setColor(Color.RED);
        crossPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (show2Error) {
            canvas.drawLine(0, 0, getWidth(), getHeight(), crossPaint);
            canvas.drawLine(getWidth(), 0, 0, getHeight(), crossPaint);
        }
    }
}
