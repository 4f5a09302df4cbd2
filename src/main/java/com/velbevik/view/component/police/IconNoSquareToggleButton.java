/*
 * A toggle button that replaces the base class's attribute step. Instead of reading a font from
 * XML, it sets the app-wide typeface, and it skips the base step's all-caps change.
 */
package com.velbevik.view.component.police;

import android.content.Context;
import android.util.AttributeSet;

import app.util5.FontLoader;

public class IconNoSquareToggleButton extends ToggleButtonBase {
    public IconNoSquareToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconNoSquareToggleButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public final void applyAttributes(AttributeSet attrs) {
        // Runs from the ToggleButtonBase constructors, before this class's constructor body. The
        // attrs argument is not used.
        final Context context = getContext();
        setTypeface(FontLoader.getAppTypeface(context.getApplicationContext()));
    }
}
