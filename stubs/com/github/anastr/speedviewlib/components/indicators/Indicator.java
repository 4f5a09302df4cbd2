// Stand-in for SpeedView's Indicator: what a Speedometer draws to point at its speed (a needle unless overridden).
package com.github.anastr.speedviewlib.components.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class Indicator {
    protected final Context context;
    protected final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Indicator(Context context) {
        this.context = context;
        indicatorPaint.setColor(Color.DKGRAY);
        indicatorPaint.setStrokeWidth(6);
    }

    /** Draws the indicator at the given angle around the centre of a square of the given size. */
    public void draw(Canvas canvas, float degree, float size) {
        canvas.save();
        canvas.rotate(degree, size / 2, size / 2);
        canvas.drawLine(size / 2, size / 2, size * 0.9f, size / 2, indicatorPaint);
        canvas.restore();
    }
}
