// Plain stand-in for gRPC's ClientCall (gRPC is not on the class path), named by app/network/ConnectivityMonitor.
package rpc;

public abstract class RpcCall {
}
