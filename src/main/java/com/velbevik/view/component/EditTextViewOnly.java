package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Edit field that only shows its value: it takes no typing, and a tap goes to the listener set
 * with setEditTextOnClickListener.
 */
public class EditTextViewOnly extends EditTextFrameLayout {

    public EditTextViewOnly(Context context) {
        super(context);
        init();
    }

    public EditTextViewOnly(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextViewOnly(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.editText.setFocusable(false);
        this.editText.setCursorVisible(false);
        this.editText.setKeyListener(null);
    }
}
