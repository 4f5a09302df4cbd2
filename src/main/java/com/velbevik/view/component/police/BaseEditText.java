/*
 * A Material text input field that, when inflated from XML, reads a font name from the layout
 * attributes and sets the matching typeface loaded from the app's assets. Both constructors run
 * this font step once the superclass has finished reading its own attributes.
 */
package com.velbevik.view.component.police;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

import styles.StyleableAttrs;

import app.util5.FontLoader;
import app.util5.AppUtils;

public class BaseEditText extends TextInputEditText {

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttribute(attrs);
    }

    public BaseEditText(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        applyFontAttribute(attrs);
    }

    public final void applyFontAttribute(AttributeSet attrs) {
        if (attrs != null) {
            // Apply the font named in the XML attributes
            final Context context = getContext();
            // Only index 0 of the StyleableAttrs.font array is read. The TypedArray has to be
            // recycled after reading, so the recycle call must stay after the read.
            final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.font, 0, 0);
            {
                String appFont = a.getString(0);
                // A missing or blank name keeps whatever typeface the superclass already set.
                if (!AppUtils.isBlank(appFont)) {
                    setTypeface(FontLoader.loadFromAssets(context, appFont));
                }
            }
            a.recycle();
        }
    }
}
