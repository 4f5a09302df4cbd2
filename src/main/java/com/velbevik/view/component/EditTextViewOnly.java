package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that only shows its value and takes no typing
 */
public class EditTextViewOnly extends AppCompatEditText {

    public EditTextViewOnly(Context context) {
        super(context);
    }

    public EditTextViewOnly(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextViewOnly(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
