// Stand-in for the com.zentatec.ngx map SDK's SKScreenPoint (a = x, b = y in pixels).
package com.zentatec.ngx.map;

public class SKScreenPoint {
    public float a;
    public float b;

    public SKScreenPoint() {
    }

    public SKScreenPoint(float x, float y) {
        this.a = x;
        this.b = y;
    }
}
