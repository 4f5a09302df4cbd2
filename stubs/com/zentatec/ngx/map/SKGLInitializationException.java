// Stand-in for the com.zentatec.ngx map SDK's SKGLInitializationException.
package com.zentatec.ngx.map;

public class SKGLInitializationException extends RuntimeException {
    public SKGLInitializationException(String message) {
        super(message);
    }
}
