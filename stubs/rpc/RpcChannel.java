// Plain stand-in for gRPC's ManagedChannel (gRPC is not on the class path), named by app/network/ConnectivityMonitor.
package rpc;

import java.util.concurrent.TimeUnit;

public abstract class RpcChannel {
    public abstract RpcCall open(RpcMethod method, RequestKey options);

    public abstract boolean awaitIdle(long timeout, TimeUnit unit) throws InterruptedException;

    public abstract void retry();

    public abstract ConnectionState getState();

    public abstract void setState(ConnectionState state, Runnable action);

    public abstract RpcChannel shutdown();

    public abstract RpcChannel close();
}
