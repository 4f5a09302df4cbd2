// Stand-in for the com.zentatec.ngx map SDK's SKZoomListener.
package com.zentatec.ngx.map.maplistener;

public interface SKZoomListener {
    void onActionZoom();

    void onZoomChanged(float zoomLevel);
}
