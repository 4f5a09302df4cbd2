package app.util;

import app.trip2.SurfaceRequest;

/** Tells the listener of an output surface that it is asked to close. */
public final class RequestEvent {
    public final SurfaceRequest request;

    public RequestEvent(SurfaceRequest request) {
        this.request = request;
    }
}
