/*
 * CoordinatorLayout subclass whose setOnInterceptTouchEvent has an empty body, so the listener
 * passed in is neither stored nor called and touch handling stays CoordinatorLayout's own.
 */
package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ui.OnInterceptTouchListener;

public class ArcMenuInterceptFrameLayout extends CoordinatorLayout {
    public ArcMenuInterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcMenuInterceptFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnInterceptTouchEvent(OnInterceptTouchListener onTouchListener) {
    }
}
