// Plain stand-in for gRPC's MethodDescriptor (gRPC is not on the class path), named by app/network/ConnectivityMonitor.
package rpc;

public final class RpcMethod {
    public String fullName;
}
