package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;


/**
 * Icon text view showing an expense category glyph
 */
public class IconExpenseTextView extends IconTextView {

    public IconExpenseTextView(Context context) {
        super(context);
    }

    public IconExpenseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconExpenseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
