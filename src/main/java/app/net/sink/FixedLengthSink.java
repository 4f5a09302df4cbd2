/*
 * Passes body bytes unframed to the codec's buffered sink. Closing writes nothing itself; it only
 * detaches the timeout once and sets the codec state to 3.
 */
package app.net.sink;

import http.HttpStreamCodec;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingTimeout;
import okio.RealBufferedSink;
import okio.Sink;
import okio.Timeout;

import util.IoChecks;

public final class FixedLengthSink implements Sink {
    public final HttpStreamCodec connection;

    public final ForwardingTimeout timeout;

    /**
     * Makes close run only once and flush a no-op after closing, and makes later writes throw.
     */
    public boolean closed;

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        // detach the timeout from the underlying sink
        Timeout delegate = this.timeout.delegate();
        this.timeout.setDelegate(Timeout.NONE);
        delegate.clearDeadline();
        delegate.clearTimeout();
        this.connection.state = 3;
    }

    @Override
    public final void flush()
            throws IOException {
        if (this.closed) {
            return;
        }
        ((RealBufferedSink) this.connection.sink).flush();
    }

    @Override
    public final void write(Buffer source, long byteCount) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        // Rejects a byteCount outside 0 to source.size(): a 10-byte buffer with byteCount 12 fails
        // before anything is written.
        IoChecks.checkOffsetAndCount(source.size(), 0L, byteCount);
        ((RealBufferedSink) this.connection.sink).write(source, byteCount);
    }

    @Override
    public final Timeout timeout() {
        return this.timeout;
    }

    public FixedLengthSink(HttpStreamCodec connection) {
        this.connection = connection;
        // The forwarding timeout wraps the raw sink's own timeout so close can detach it without
        // closing that sink.
        this.timeout = new ForwardingTimeout(((RealBufferedSink) connection.sink).sink.timeout());
    }
}
