// Stand-in for the com.zentatec.ngx map SDK's SKCalloutView: a bubble view placed over the map.
package com.zentatec.ngx.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SKCalloutView extends RelativeLayout {
    private int minimumZoomLevel;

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
}
