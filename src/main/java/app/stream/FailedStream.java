/*
 * Stream that carries no data: start reports its stored non-OK status once, first to each tracer
 * and then to the listener, together with the stored progress.
 */
package app.stream;

import androidx.camera.core.impl.z0_2;

import app.status.Status;
import app.rpc.Headers;
import app.rpc.StreamTracer;

import app.trip.support.TripHelper;

/**
 * A stream that fails with the given status as soon as it is started.
 */
public final class FailedStream extends BaseStream {

    public final Status error;
    public final StreamProgress progress;
    public final StreamTracer[] streams;
    public boolean started;

    public FailedStream(Status error, StreamProgress progress, StreamTracer[] streams) {
        // An OK status is rejected at construction, so every instance reports a failure.
        TripHelper.requireArgumentMessage(!error.isOk(), "error must not be OK");
        this.error = error;
        this.progress = progress;
        this.streams = streams;
    }

    public FailedStream(Status error, StreamTracer[] streams) {
        // Without a progress value, PROCESSED is used.
        this(error, StreamProgress.PROCESSED, streams);
    }

    @Override
    public void describeTo(z0_2 dsc) {
        dsc.b(error, "error");
        dsc.b(progress, "progress");
    }

    @Override
    public void start(StreamListener s) {
        // A second start fails this state check before any listener is told again.
        TripHelper.checkStateMessage(!started, "already started");
        started = true;

        for (StreamTracer t : streams) {
            t.streamClosed(error);
        }
        // The listener receives a new Headers object built here.
        s.closed(error, progress, new Headers());
    }
}
