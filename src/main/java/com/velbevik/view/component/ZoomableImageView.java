package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import ui.ImageLoadCallback;
import zoom.OnSingleFlingListener;
import zoom.OnViewTapListener;

/**
 * Pinch-zoom image view that carries the callback of its image load
 */
public class ZoomableImageView extends ImageViewTouch {

    public ImageLoadCallback loadCallback;
    public OnSingleFlingListener singleFlingListener;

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

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        this.singleFlingListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        setSingleTapListener(listener == null ? null : listener::onViewTap);
    }

    /** A fling while the image is not zoomed in goes to the fling listener, with its horizontal speed. */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (singleFlingListener != null && e1 != null && getScale() <= getMinScale()) {
            return singleFlingListener.onFling(e1, e2, velocityX);
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
