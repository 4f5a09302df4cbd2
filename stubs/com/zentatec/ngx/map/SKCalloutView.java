// Stand-in for the com.zentatec.ngx map SDK's SKCalloutView: a bubble view placed over the map.
package com.zentatec.ngx.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zentatec.ngx.SKCoordinate;

public class SKCalloutView extends RelativeLayout {
    private int minimumZoomLevel;
    /** Vertical offset of the bubble above its anchor, in dp. */
    public float d;

    public SKCalloutView(Context context) {
        super(context);
    }

    public SKCalloutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMinimumZoomLevel() {
        return minimumZoomLevel;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void repositionView(SKMapSurfaceView mapView) {
        requestLayout();
    }

    public void redraw(SKMapSurfaceView mapView) {
        invalidate();
    }

    /** The bubble's content replaces whatever it showed before. */
    public void setCustomView(View view) {
        removeAllViews();
        if (view != null) {
            addView(view);
        }
    }

    /** Shows the bubble over the given map position. */
    public void showAtLocation(SKCoordinate coordinate, boolean animated, SKMapSurfaceView mapView) {
        setVisibility(VISIBLE);
        repositionView(mapView);
    }
}
