package com.google.android.material.datepicker;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller of the app's fast list scrolls (kind 1): it travels an inch in 10 ms, where the
 * default scroller takes 25 ms.
 */
public final class SpeedySmoothScroller extends LinearSmoothScroller {
    public final int kind;

    public SpeedySmoothScroller(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 10f / displayMetrics.densityDpi;
    }
}
