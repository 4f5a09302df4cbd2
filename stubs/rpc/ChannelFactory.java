// Plain stand-in for gRPC's ForwardingChannelBuilder (gRPC is not on the class path), named by app/network/MonitorFactory.
package rpc;

public abstract class ChannelFactory {
    public abstract RpcChannel createMonitor();

    public abstract ChannelProvider getProvider();
}
