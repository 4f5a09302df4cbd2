// Stand-in for the com.zentatec.ngx map SDK's SKCompassListener.
package com.zentatec.ngx.map.maplistener;

public interface SKCompassListener {
    void onCompassSelected();

    void onRotateMap();
}
