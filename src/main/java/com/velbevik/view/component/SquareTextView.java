package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that, in square mode, keeps its height equal to its width.
 */
public class SquareTextView extends AppCompatTextView {
    public boolean squareModeActive;

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    /** Subclasses read their XML attributes here; called once from the inflating constructors. */
    public void applyAttributes(AttributeSet attrs) {
    }

    public void setSquareModeActive(boolean active) {
        squareModeActive = active;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (squareModeActive) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }
}
