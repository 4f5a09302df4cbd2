package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image view whose height is half the screen height
 */
public class ImageViewHalfScreen extends ImageViewWithCallBack {

    public ImageViewHalfScreen(Context context) {
        super(context);
    }

    public ImageViewHalfScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewHalfScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int halfHeight = getResources().getDisplayMetrics().heightPixels / 2;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(halfHeight, MeasureSpec.EXACTLY));
    }
}
