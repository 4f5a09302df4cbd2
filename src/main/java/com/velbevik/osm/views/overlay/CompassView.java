package com.velbevik.osm.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small arrow that points towards a place. The orientation is the bearing of the place relative
 * to the device heading, in degrees clockwise.
 */
public class CompassView extends View {

    public float northOrientation;
    public final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrowPaint.setColor(Color.DKGRAY);
        arrowPaint.setStyle(Paint.Style.FILL);
    }

    public void setNorthOrientation(float degrees) {
        this.northOrientation = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        arrow.reset();
        arrow.moveTo(w / 2f, 0);
        arrow.lineTo(w, h);
        arrow.lineTo(w / 2f, h * 0.75f);
        arrow.lineTo(0, h);
        arrow.close();
        canvas.save();
        canvas.rotate(northOrientation, w / 2f, h / 2f);
        canvas.drawPath(arrow, arrowPaint);
        canvas.restore();
    }
}
