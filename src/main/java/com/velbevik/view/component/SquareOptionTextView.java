package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;


/**
 * Square text view used for map option buttons
 */
public class SquareOptionTextView extends SquareTextView {

    public SquareOptionTextView(Context context) {
        super(context);
    }

    public SquareOptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareOptionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
