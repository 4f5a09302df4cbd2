package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util5.FontLoader;

/**
 * Text view that shows its text in the icon font
 */
public class IconTextView extends AppCompatTextView {

    public IconTextView(Context context) {
        super(context);
        setTypeface(FontLoader.getAppTypeface(context));
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontLoader.getAppTypeface(context));
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontLoader.getAppTypeface(context));
    }

    /** Hook for subclasses that style themselves once constructed. */
    public void init() {
    }
}
