package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import ui.ImageLoadCallback;

/**
 * Pinch-zoom image view that carries the callback of its image load
 */
public class ZoomableImageView extends ImageViewTouch {

    public ImageLoadCallback loadCallback;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageLoadCallback getImageCallBack() {
        return loadCallback;
    }

    public void setImageCallBack(ImageLoadCallback callback) {
        this.loadCallback = callback;
    }
}
