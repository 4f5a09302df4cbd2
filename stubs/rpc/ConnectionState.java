// Plain stand-in for gRPC's ConnectivityState (gRPC is not on the class path), named by app/network/ConnectivityMonitor.
package rpc;

public enum ConnectionState {
    CONNECTING, READY, TRANSIENT_FAILURE, IDLE, SHUTDOWN
}
