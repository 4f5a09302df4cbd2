package app.customtabs;

import android.os.IBinder;

/** Stands for a callback living in another process, reached through its binder. */
public final class CustomTabsCallbackProxy implements CustomTabsCallback {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
