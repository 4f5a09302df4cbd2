/*
 * Airline logo view that configures PositionImageView's text paint and image callback in init. It
 * measures itself from the drawable's aspect ratio.
 */
package com.velbevik.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.flight2.TypedDelegate;

import app.util5.FontLoader;
import app.util5.AppUtils;

public class AirLineImageView extends PositionImageView {
    // Set when the airline logo could not be loaded.
    public boolean loadFailed;

    public AirLineImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AirLineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void init() {
        super.init();
        this.useDegree = false;
        // 20dp is converted to pixels and truncated to int for the text size.
        this.paint.setTextSize((int) AppUtils.dpToPx(20, getResources().getDisplayMetrics()));
        this.drawEnabled = true;
        this.paint.setTypeface(FontLoader.getAppTypeface(getContext()));
        setImageCallBack(new TypedDelegate(this, 17));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Drawable d = getDrawable();
            // Without a drawable the view collapses to 0x0.
            if (d == null) {
                setMeasuredDimension(0, 0);
                return;
            }
            // Example: a 200x100 drawable (ratio 2) in a 300x200 spec (ratio 1.5) fails the test
            // below and takes the height branch, measuring 400x200.
            float imgRatio = ((float) d.getIntrinsicWidth()) / ((float) d.getIntrinsicHeight());
            // When the image is no wider than the spec, the spec width is kept and height follows
            // from the ratio.
            if (imgRatio <= ((float) MeasureSpec.getSize(widthMeasureSpec)) / ((float) MeasureSpec.getSize(heightMeasureSpec))) {
                int w = MeasureSpec.getSize(widthMeasureSpec);
                setMeasuredDimension(w, (int) (((float) w) / imgRatio));
                return;
            }
            int h = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension((int) (((float) h) * imgRatio), h);
        } catch (Exception e) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
