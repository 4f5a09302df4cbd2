// Stand-in for CrystalRangeSeekbar: a two-thumb range bar (i = minimum, T = maximum; the other fields named as the code sets them); b() applies them.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {
    public float i, c, t, d, y, f, T, x, e;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;
    private float minimum, maximum = 100f, selectedMin, selectedMax = 100f;
    private boolean draggingMax;

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        notifyChange();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    /** Applies the values set in the fields: the whole range is selected. */
    public void b() {
        minimum = i;
        maximum = T;
        selectedMin = minimum;
        selectedMax = maximum;
        notifyChange();
        invalidate();
    }

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.setTexts(Math.round(selectedMin), Math.round(selectedMax));
        }
    }

    private float valueAt(float px) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        float fraction = w <= 0 ? 0 : Math.max(0, Math.min(1, (px - getPaddingLeft()) / w));
        return minimum + fraction * (maximum - minimum);
    }

    private float positionOf(float value) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (maximum == minimum ? 0 : (value - minimum) / (maximum - minimum) * w);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingMax = Math.abs(value - selectedMax) < Math.abs(value - selectedMin);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (draggingMax) {
                    selectedMax = Math.max(value, selectedMin);
                } else {
                    selectedMin = Math.min(value, selectedMax);
                }
                notifyChange();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (finalValueListener != null) {
                    finalValueListener.finalValue(Math.round(selectedMin), Math.round(selectedMax));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(6);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(getPaddingLeft(), cy, getWidth() - getPaddingRight(), cy, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(positionOf(selectedMin), cy, positionOf(selectedMax), cy, paint);
        canvas.drawCircle(positionOf(selectedMin), cy, 14, paint);
        canvas.drawCircle(positionOf(selectedMax), cy, 14, paint);
    }
}
