/*
 * A ChannelFactory that wraps each channel from its provider in a ConnectivityMonitor. The public
 * context field is not set by the constructor; it must be assigned before createMonitor for the
 * monitor to listen for connectivity, and a null context gives a monitor without listening. On
 * class load, the static block tries to build a DefaultTransportProvider reflectively and calls
 * probe on it once.
 */
package app.network;

import android.content.Context;

import rpc.ChannelFactory;
import rpc.ChannelProvider;
import rpc.RpcChannel;
import rpc.TransportProvider;

import transport.DefaultTransportProvider;

public final class MonitorFactory extends ChannelFactory {
    public Context context;
    public final ChannelProvider provider;

    public MonitorFactory(ChannelProvider provider) {
        this.provider = provider;
    }

    @Override
    public final RpcChannel createMonitor() {
        // Each call asks the provider for a new channel and wraps it in a new monitor.
        return new ConnectivityMonitor(this.provider.create(), this.context);
    }

    @Override
    public final ChannelProvider getProvider() {
        return this.provider;
    }

    static {
        // The transport provider is created reflectively; failures to create it are ignored.
        Class<? extends TransportProvider> providerClass;
        try {
            // asSubclass throws ClassCastException when the class is not a TransportProvider,
            // which leaves providerClass null and skips the rest.
            providerClass = DefaultTransportProvider.class.asSubclass(TransportProvider.class);
        } catch (ClassCastException e) {
            providerClass = null;
        }
        if (providerClass != null) {
            TransportProvider transportProvider;
            try {
                transportProvider = providerClass.getConstructor((Class[]) null).newInstance((Object[]) null);
            } catch (Exception e) {
                transportProvider = null;
            }
            if (transportProvider != null) {
                transportProvider.probe();
            }
        }
    }
}
