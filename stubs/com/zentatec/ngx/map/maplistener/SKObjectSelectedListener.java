// Stand-in for the com.zentatec.ngx map SDK's SKObjectSelectedListener.
package com.zentatec.ngx.map.maplistener;

public interface SKObjectSelectedListener {
    void onObjectSelected(int id);
}
