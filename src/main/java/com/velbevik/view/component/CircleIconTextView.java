package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;


/**
 * Icon text view drawn on a round background
 */
public class CircleIconTextView extends IconTextView {

    public CircleIconTextView(Context context) {
        super(context);
    }

    public CircleIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
