/*
 * A text view that applies a font named in its XML attributes, plus the static helper that the
 * other styled widgets here call to do the same on any TextView. The helper reads index 0 of
 * StyleableAttrs.font, and a blank name leaves the typeface alone. The name "defaultBold", in any
 * letter case, selects the bold system sans-serif. Any other name is loaded from the app's assets.
 */
package com.velbevik.view.component.police;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import styles.StyleableAttrs;

import app.util5.FontLoader;
import app.util5.AppUtils;

public class TextViewStyleBase extends AppCompatTextView {
    public TextViewStyleBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public TextViewStyleBase(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        applyAttributes(attrs);
    }

    public static void applyStyle(TextView textView, AttributeSet attrs) {
        if (attrs != null) {
            final Context context = textView.getContext();
            final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.font, 0, 0);
            {
                String appFont = a.getString(0);
                if (!AppUtils.isBlank(appFont)) {
                    if ("defaultBold".equalsIgnoreCase(appFont)) {
                        textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                    } else {
                        textView.setTypeface(FontLoader.loadFromAssets(context, appFont));
                    }
                }
            }
            a.recycle();
        }
    }

    /**
     * This is an overridable hook called from the constructors. An override therefore runs before
     * the subclass's own field initialisers and constructor body.
     */
    public void applyAttributes(AttributeSet attrs) {
        applyStyle(this, attrs);
    }

}
