package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ui.ImageLoadCallback;

/**
 * Image view that carries the callback of the image load running for it
 */
public class ImageViewWithCallBack extends AppCompatImageView {

    public ImageLoadCallback loadCallback;

    public ImageViewWithCallBack(Context context) {
        super(context);
    }

    public ImageViewWithCallBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewWithCallBack(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageLoadCallback getImageCallBack() {
        return loadCallback;
    }

    public void setImageCallBack(ImageLoadCallback callback) {
        this.loadCallback = callback;
    }
}
