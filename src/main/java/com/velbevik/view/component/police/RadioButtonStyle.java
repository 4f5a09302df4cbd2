/*
 * An AppCompat radio button whose constructors apply the font named in the XML attributes through
 * TextViewStyleBase.applyStyle, after the superclass has read its own attributes.
 */
package com.velbevik.view.component.police;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class RadioButtonStyle extends AppCompatRadioButton {
    public RadioButtonStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewStyleBase.applyStyle(this, attrs);
    }

    public RadioButtonStyle(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        TextViewStyleBase.applyStyle(this, attrs);
    }
}
