// Plain stand-in for gRPC-okhttp's internal OkHttpClientStream (gRPC is not on the class path), named by
// app/ui/callback/MultiCallback (dispatchRequest), which the app never builds.
package transport;

import rpc.RpcMethod;

public final class ClientStream {
    public RpcMethod method;
    public boolean useGet;
    public TransportState state;
}
