// Stand-in for SpeedView's Speedometer: a gauge that draws its speed (0-100) as an arc, with the indicator the code gives it.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.anastr.speedviewlib.components.indicators.Indicator;

public class Speedometer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Indicator indicator;
    private float speed;

    public Speedometer(Context context) {
        super(context);
    }

    public Speedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(Indicator indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setSpeedAt(float speed) {
        this.speed = Math.max(0, Math.min(100, speed));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 12;
        RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getWidth() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(oval, 135, 270 * speed / 100, false, paint);
        if (indicator != null) {
            indicator.draw(canvas, 135 + 270 * speed / 100, getWidth());
        }
    }
}
