package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;


/**
 * Smaller variant of the switch
 */
public class SwitchButtonSmall extends SwitchButton {

    public SwitchButtonSmall(Context context) {
        super(context);
    }

    public SwitchButtonSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButtonSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
