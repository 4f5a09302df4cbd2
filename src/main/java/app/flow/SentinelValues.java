/*
 * Holds two shared Marker constants named NULL and UNINITIALIZED, each created once when the class
 * loads.
 */
package app.flow;

import app.marker.Marker;

public abstract class SentinelValues {

    public static final Marker NULL;
    public static final Marker UNINITIALIZED;

    static {
        NULL = new Marker("NULL", 1);
        UNINITIALIZED = new Marker("UNINITIALIZED", 1);
    }
}
