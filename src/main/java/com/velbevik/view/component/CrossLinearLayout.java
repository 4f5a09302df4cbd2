package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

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
}
