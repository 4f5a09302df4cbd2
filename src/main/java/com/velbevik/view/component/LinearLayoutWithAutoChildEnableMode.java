package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * Linear layout whose enabled state is passed on to its children
 */
public class LinearLayoutWithAutoChildEnableMode extends LinearLayout {

    public LinearLayoutWithAutoChildEnableMode(Context context) {
        super(context);
    }

    public LinearLayoutWithAutoChildEnableMode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutWithAutoChildEnableMode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
