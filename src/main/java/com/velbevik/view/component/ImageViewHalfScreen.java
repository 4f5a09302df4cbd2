package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose height is half the screen height
 */
public class ImageViewHalfScreen extends AppCompatImageView {

    public ImageViewHalfScreen(Context context) {
        super(context);
    }

    public ImageViewHalfScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewHalfScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
