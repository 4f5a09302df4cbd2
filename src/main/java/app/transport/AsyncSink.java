package app.transport;

import java.net.Socket;

import okio.Buffer;
import okio.Sink;

/** Buffers writes for a transport's socket; failures are reported to the transport. */
public final class AsyncSink {
    public final Buffer buffer = new Buffer();
    public final SocketTransport transport;
    public Sink sink;
    public Socket socket;

    public AsyncSink(SocketTransport transport) {
        this.transport = transport;
    }
}
