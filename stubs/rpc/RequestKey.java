// Plain stand-in for gRPC's CallOptions (gRPC is not on the class path), named by app/network/ConnectivityMonitor.
package rpc;

public final class RequestKey {
}
