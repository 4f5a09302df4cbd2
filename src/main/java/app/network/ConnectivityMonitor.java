/*
 * Wraps an RpcChannel, forwards every channel call to it and adds connectivity listening. Given a
 * context, the constructor registers a default network callback with ConnectivityManager, or a
 * CONNECTIVITY_CHANGE broadcast receiver when no manager is returned. The undo action is kept in
 * unregisterCallback, which shutdown and close run at most once under lock before delegating.
 * NetworkChangeReceiver reads the delegate field to call retry when connectivity returns.
 */
package app.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;


import rpc.ConnectionState;
import rpc.RequestKey;
import rpc.RpcCall;
import rpc.RpcChannel;
import rpc.RpcMethod;

import task.CallbackRunnable;

import java.util.concurrent.TimeUnit;

public final class ConnectivityMonitor extends RpcChannel {
    public final RpcChannel delegate;
    public final ConnectivityManager connectivityManager;
    public final Context context;
    /**
     * Guards unregisterCallback, so concurrent or repeated shutdown and close calls undo the
     * registration only once.
     */
    public final Object lock = new Object();
    public Runnable unregisterCallback;

    public ConnectivityMonitor(RpcChannel delegate, Context context) {
        this.delegate = delegate;
        this.context = context;
        // With a null context the manager stays null and nothing is registered, so shutdown and
        // close only delegate.
        if (this.context != null) {
            this.connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
            // A SecurityException from registering is swallowed; the monitor still forwards calls,
            // but unregisterCallback stays null.
            try {
                registerNetworkCallback();
            } catch (SecurityException e) {
            }
        } else {
            this.connectivityManager = null;
        }
    }

    /**
     * open, awaitIdle, retry, getState and setState pass through to the delegate unchanged.
     */
    @Override
    public final RpcCall open(RpcMethod methodDescriptor, RequestKey callOptions) {
        return this.delegate.open(methodDescriptor, callOptions);
    }

    @Override
    public final boolean awaitIdle(long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.delegate.awaitIdle(timeout, timeUnit);
    }

    @Override
    public final void retry() {
        this.delegate.retry();
    }

    @Override
    public final ConnectionState getState() {
        return this.delegate.getState();
    }

    @Override
    public final void setState(ConnectionState newState, Runnable action) {
        this.delegate.setState(newState, action);
    }

    @Override
    public final RpcChannel shutdown() {
        synchronized (this.lock) {
            if (this.unregisterCallback != null) {
                this.unregisterCallback.run();
                // Clearing the field after running it means a later close after shutdown, or the
                // reverse, finds null and skips it.
                this.unregisterCallback = null;
            }
        }
        return this.delegate.shutdown();
    }

    @Override
    public final RpcChannel close() {
        synchronized (this.lock) {
            if (this.unregisterCallback != null) {
                this.unregisterCallback.run();
                this.unregisterCallback = null;
            }
        }
        return this.delegate.close();
    }

    // Listens for connectivity changes, through a broadcast receiver when no ConnectivityManager is available.
    public final void registerNetworkCallback() {
        int sdkVersion = Build.VERSION.SDK_INT;
        ConnectivityManager connectivityManager = this.connectivityManager;
        if (connectivityManager != null) {
            NetworkStateCallback networkCallback = new NetworkStateCallback(this, 1);
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
            this.unregisterCallback = new CallbackRunnable(this, networkCallback, false, 1);
        } else {
            NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver(this);
            // This branch runs only when getSystemService returned no ConnectivityManager, and it
            // registers on the context given to the constructor.
            this.context.registerReceiver(networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            this.unregisterCallback = new CallbackRunnable(this, networkChangeReceiver, false, 2);
        }
    }
}
