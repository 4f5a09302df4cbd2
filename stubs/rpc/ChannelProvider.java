// Plain stand-in for gRPC's ManagedChannelBuilder (gRPC is not on the class path), named by app/network/MonitorFactory.
package rpc;

public abstract class ChannelProvider {
    public abstract RpcChannel create();
}
