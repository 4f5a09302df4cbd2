// Stand-in for the com.zentatec.ngx map SDK's SKAnnotation (b = id, e = location, f = type, d = view, g = offset).
package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

public class SKAnnotation {
    public int b;
    public SKCoordinate e;
    public int f;
    public SKAnnotationView d;
    public SKScreenPoint g = new SKScreenPoint();

    public SKAnnotation(int id) {
        this.b = id;
    }
}
