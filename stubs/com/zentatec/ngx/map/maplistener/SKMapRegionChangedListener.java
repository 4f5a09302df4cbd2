// Stand-in for the com.zentatec.ngx map SDK's SKMapRegionChangedListener.
package com.zentatec.ngx.map.maplistener;

import com.zentatec.ngx.map.SKCoordinateRegion;

public interface SKMapRegionChangedListener {
    void onMapRegionChangeStarted(SKCoordinateRegion region);

    void onMapRegionChanged(SKCoordinateRegion region);

    void onMapRegionChangeEnded(SKCoordinateRegion region);
}
