package com.velbevik.osm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round itinerary marker: a disc in markerColor with a white ring, and the label (a day number)
 * drawn in its centre.
 */
public class MarkerItineraryVector extends View {

    public int markerColor = Color.BLACK;
    public String label = "";
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MarkerItineraryVector(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        requestLayout();
    }

    public void setTypeFace(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The disc is wide enough for the label plus a margin of one text height.
        int size = (int) (Math.max(textPaint.measureText(label == null ? "" : label), textPaint.getTextSize()) + textPaint.getTextSize());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        fillPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, fillPaint);
        fillPaint.setColor(markerColor);
        canvas.drawCircle(cx, cy, radius * 0.85f, fillPaint);
        if (label != null && label.length() > 0) {
            // The label is drawn in white over the coloured disc.
            int textColor = textPaint.getColor();
            textPaint.setColor(Color.WHITE);
            canvas.drawText(label, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            textPaint.setColor(textColor);
        }
    }
}
