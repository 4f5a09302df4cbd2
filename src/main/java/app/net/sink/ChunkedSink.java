/*
 * Frames a body in HTTP chunked transfer encoding on the codec's buffered sink. Each non-empty
 * write becomes the byte count in hex, CRLF, the bytes and a closing CRLF. Closing writes the
 * zero-length terminating chunk once, detaches the timeout and sets the codec state to 3.
 */
package app.net.sink;

import http.HttpStreamCodec;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingTimeout;
import okio.RealBufferedSink;
import okio.Sink;
import okio.Timeout;

public final class ChunkedSink implements Sink {
    public final HttpStreamCodec connection;

    public final ForwardingTimeout timeout;

    /**
     * Makes close run only once and turns flush into a no-op after closing; writes after close
     * throw.
     */
    public boolean closed;

    @Override
    public final synchronized void close() {
        if (this.closed) {
            return;
        }

        this.closed = true;
        ((RealBufferedSink) this.connection.sink).writeUtf8("0\r\n\r\n");
        // detach the timeout from the underlying sink
        Timeout delegate = this.timeout.delegate();
        // Once this sink stops forwarding to the underlying timeout, that timeout loses its
        // deadline and its timeout.
        this.timeout.setDelegate(Timeout.NONE);
        delegate.clearDeadline();
        delegate.clearTimeout();
        this.connection.state = 3;
    }

    @Override
    public final synchronized void flush()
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
        } else if (byteCount == 0L) {
            // A zero-length write emits nothing, because an empty chunk would end the body.
            return;
        } else {
            RealBufferedSink realWriter = (RealBufferedSink) this.connection.sink;
             if (realWriter.closed) {
                throw new IllegalStateException("closed");
            }
            // For 26 bytes this writes "1a", then CRLF, the 26 bytes and CRLF.
            realWriter.bufferField.writeHexadecimalUnsignedLong(byteCount);
             realWriter.emitCompleteSegments();
            RealBufferedSink realWriter2 = (RealBufferedSink) this.connection.sink;
            realWriter2.writeUtf8("\r\n");
            realWriter2.write(source, byteCount);
            realWriter2.writeUtf8("\r\n");
        }
    }

    @Override
    public final Timeout timeout() {
        return this.timeout;
    }

    public ChunkedSink(HttpStreamCodec connection) {
        this.connection = connection;
        // The forwarding timeout wraps the raw sink's own timeout so close can detach it.
        this.timeout = new ForwardingTimeout(((RealBufferedSink) connection.sink).sink.timeout());
    }
}
