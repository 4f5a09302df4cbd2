// Stand-in for the com.zentatec.ngx map SDK's SKPanListener.
package com.zentatec.ngx.map.maplistener;

public interface SKPanListener {
    void onActionPan();
}
