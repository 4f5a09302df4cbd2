/*
 * LinearLayoutManager whose smooth scrolls all go through one SpeedySmoothScroller, created with
 * the layout manager and reused for every smoothScrollToPosition call.
 */
package com.velbevik.view.adapter.decorator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.SpeedySmoothScroller;

public class UtilsRecyclerView$SpeedyLinearLayoutManager extends LinearLayoutManager {

    public final SpeedySmoothScroller smoothScroller;

    public UtilsRecyclerView$SpeedyLinearLayoutManager(Context context) {
        // Vertical, the default orientation.
        super(context);
        smoothScroller = new SpeedySmoothScroller(context, 1);
    }

    /**
     * This four-argument form matches the constructor RecyclerView looks up when a layout manager
     * is named in XML, so the class can be set from a layout file.
     */
    public UtilsRecyclerView$SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        smoothScroller = new SpeedySmoothScroller(context, 1);

    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller instance is shared, so each request retargets it to the new position before
        // starting it again.
        RecyclerView.SmoothScroller scroller = smoothScroller;
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
