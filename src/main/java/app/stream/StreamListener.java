package app.stream;

import app.rpc.Headers;
import app.status.Status;

/** Told when a stream closes, with its status, how far it got and its trailers. */
public interface StreamListener {

    void closed(Status status, StreamProgress progress, Headers trailers);
}
