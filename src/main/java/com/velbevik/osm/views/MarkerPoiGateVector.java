package com.velbevik.osm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Airport gate marker: a rounded box in textBackgroundColor with the gate text drawn in white.
 */
public class MarkerPoiGateVector extends View {

    public int textBackgroundColor = Color.DKGRAY;
    public String text = "";
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public MarkerPoiGateVector(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float corner = getHeight() / 4f;
        box.set(0, 0, getWidth(), getHeight());
        boxPaint.setColor(textBackgroundColor);
        canvas.drawRoundRect(box, corner, corner, boxPaint);
        if (text != null && text.length() > 0) {
            int textColor = textPaint.getColor();
            textPaint.setColor(Color.WHITE);
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            textPaint.setColor(textColor);
        }
    }
}
