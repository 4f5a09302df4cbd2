package app.stream;

import app.rpc.Headers;
import app.status.Status;

/** Closes a call with a status, how far it got and its trailers. */
public interface StreamCloser {

    void close(Status status, StreamProgress progress, Headers trailers);
}
