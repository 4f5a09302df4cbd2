package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that can show an error state
 */
public class TextViewWithError extends AppCompatTextView {

    public TextViewWithError(Context context) {
        super(context);
    }

    public TextViewWithError(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithError(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Removes the error shown on the field. */
    public void clearError() {
        setError(null);
    }
}
