// Plain stand-in for gRPC-okhttp's internal OkHttpClientStream.TransportState (gRPC is not on the class path), named by
// app/ui/callback/MultiCallback (dispatchRequest), which the app never builds.
package transport;

import rpc.RequestHeaders;

public abstract class TransportState {
    public final Object lock = new Object();

    /** Starts the stream with its headers on the given path. */
    public static void start(TransportState state, RequestHeaders headers, String path) {
        state.onStart(headers, path);
    }

    protected abstract void onStart(RequestHeaders headers, String path);
}
