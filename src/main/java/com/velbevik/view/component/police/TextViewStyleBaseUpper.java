/*
 * A styled text view that shows its text in upper case, using the device's default locale.
 */
package com.velbevik.view.component.police;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

import app.util5.AppUtils;

public class TextViewStyleBaseUpper extends TextViewStyleBase {

    public TextViewStyleBaseUpper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewStyleBaseUpper(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        // The text is turned into a plain String before upper-casing, so any spans or styling in
        // the incoming CharSequence are lost. The buffer type is passed through unchanged.
        super.setText(AppUtils.toStringOrEmpty(text).toUpperCase(Locale.getDefault()), type);
    }
}
