package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;


/**
 * Icon text view with an on and off state
 */
public class IconTextViewToggle extends IconTextView {

    public IconTextViewToggle(Context context) {
        super(context);
    }

    public IconTextViewToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTextViewToggle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
