/*
 * Square-mode text view whose attribute step applies the shared TextViewStyleBase styling,
 * switches square mode on and sets the app typeface.
 */
package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import com.velbevik.view.component.police.TextViewStyleBase;

import app.util5.FontLoader;

public class MapBtnSquareTextView extends SquareOptionTextView {


    public MapBtnSquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapBtnSquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void applyAttributes(AttributeSet attrs) {
        TextViewStyleBase.applyStyle(this, attrs);
        setSquareModeActive(true);

        // Set last, so this typeface replaces any typeface set earlier in this method; the font is
        // loaded through the application context.
        setTypeface(FontLoader.getAppTypeface(getContext().getApplicationContext()));
    }
}
