// Plain stand-in for grpc-okhttp's OkHttpChannelProvider (gRPC is not on the class path), named by
// app/network/MonitorFactory: offers no transport.
package transport;

import rpc.TransportProvider;

public final class DefaultTransportProvider extends TransportProvider {
    public DefaultTransportProvider() {
    }

    @Override
    public void probe() {
    }
}
