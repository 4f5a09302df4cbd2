/*
 * Turns an IBinder into a CustomTabsCallback. A local binder that already implements the interface
 * is returned as is; any other binder is wrapped in a proxy that holds it.
 */
package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class CustomTabsCallbackStub
        extends Binder
        implements CustomTabsCallback
{

    public static CustomTabsCallback asInterface(IBinder paramIBinder) {
        // A null binder gives a null result.
        if (paramIBinder == null) {
            return null;
        }
        IInterface lInterface = paramIBinder.queryLocalInterface(CustomTabsCallback.DESCRIPTOR);
        if ((lInterface != null) && ((lInterface instanceof CustomTabsCallback))) {
            return (CustomTabsCallback) lInterface;
        }
        CustomTabsCallbackProxy lProxy = new CustomTabsCallbackProxy();
        lProxy.remote = paramIBinder;
        return lProxy;
    }
}
