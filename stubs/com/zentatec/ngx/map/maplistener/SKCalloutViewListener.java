// Stand-in for the com.zentatec.ngx map SDK's SKCalloutViewListener.
package com.zentatec.ngx.map.maplistener;

import com.zentatec.ngx.map.SKMapSurfaceView;

public interface SKCalloutViewListener {
    void onRefreshCalloutView();

    void onShouldRedrawCalloutView();

    void onShouldRepositionCalloutView(SKMapSurfaceView mapView);
}
