// Stand-in for the com.zentatec.ngx map SDK's MapRenderer: nothing is rendered with GL; it keeps the style it is given and any start-up failure.
package com.zentatec.ngx.map;

public class MapRenderer {
    SKGLInitializationException failure;
    String stylePath;

    public static void b(MapRenderer renderer, SKGLInitializationException failure) {
        renderer.failure = failure;
    }
}
