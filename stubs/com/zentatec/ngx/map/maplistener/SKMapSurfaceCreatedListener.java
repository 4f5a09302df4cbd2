// Stand-in for the com.zentatec.ngx map SDK's SKMapSurfaceCreatedListener.
package com.zentatec.ngx.map.maplistener;

public interface SKMapSurfaceCreatedListener {
    void onSurfaceCreated();
}
