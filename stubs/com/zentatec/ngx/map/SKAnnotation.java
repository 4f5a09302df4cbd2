// Stand-in for the com.zentatec.ngx map SDK's SKAnnotation (b = id, e = location, f = type, d = view, g = offset,
// a = drawn as an off-tile marker, h and i = display flags the app may clear).
package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

public class SKAnnotation {
    public int b;
    public SKCoordinate e;
    public int f;
    public SKAnnotationView d;
    public SKScreenPoint g = new SKScreenPoint();
    public boolean a;
    public boolean h = true;
    public boolean i = true;

    public SKAnnotation(int id) {
        this.b = id;
    }
}
