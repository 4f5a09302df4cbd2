package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/**
 * Frame that wraps a labelled edit field
 */
public class EditTextFrameLayout extends FrameLayout {

    public EditTextFrameLayout(Context context) {
        super(context);
    }

    public EditTextFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
