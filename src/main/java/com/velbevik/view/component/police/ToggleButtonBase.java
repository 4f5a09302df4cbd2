/*
 * An AppCompat toggle button whose constructors call an overridable attribute step. By default,
 * that step applies the XML font and turns off all-caps.
 */
package com.velbevik.view.component.police;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatToggleButton;

public class ToggleButtonBase extends AppCompatToggleButton {

    public ToggleButtonBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public ToggleButtonBase(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        applyAttributes(attrs);
    }

    /**
     * Subclasses replace this to style the button differently. It runs from the constructors,
     * after the superclass has read its attributes.
     */
    public void applyAttributes(AttributeSet attrs) {
        TextViewStyleBase.applyStyle(this, attrs);
        this.setAllCaps(false);
    }
}
