// Stand-in for the com.zentatec.ngx map SDK's SKCurrentPositionSelectedListener.
package com.zentatec.ngx.map.maplistener;

public interface SKCurrentPositionSelectedListener {
    void onCurrentPositionSelected();
}
