/*
 * An AppCompat button that takes its font from the shared XML font attribute through
 * TextViewStyleBase.applyStyle, then turns off all-caps so the label appears as written.
 */
package com.velbevik.view.component.police;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonBaseStyle extends AppCompatButton {
    public ButtonBaseStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewStyleBase.applyStyle(this, attrs);
        this.setAllCaps(false);
    }

    public ButtonBaseStyle(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        TextViewStyleBase.applyStyle(this, attrs);
        this.setAllCaps(false);
    }
}
