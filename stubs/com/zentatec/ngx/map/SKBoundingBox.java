// Stand-in for the com.zentatec.ngx map SDK's SKBoundingBox (a = top-left, b = bottom-right corner).
package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

public class SKBoundingBox {
    public SKCoordinate a;
    public SKCoordinate b;

    public SKBoundingBox(SKCoordinate topLeft, SKCoordinate bottomRight) {
        this.a = topLeft;
        this.b = bottomRight;
    }
}
