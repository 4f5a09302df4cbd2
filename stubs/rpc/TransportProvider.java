// Plain stand-in for gRPC's ManagedChannelProvider (gRPC is not on the class path), named by app/network/MonitorFactory.
package rpc;

public abstract class TransportProvider {
    public abstract void probe();
}
