package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One rating star that toggles on a tap
 */
public class StarsRatingBarWithToggleButton extends AppCompatTextView {

    public StarsRatingBarWithToggleButton(Context context) {
        super(context);
    }

    public StarsRatingBarWithToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarsRatingBarWithToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
