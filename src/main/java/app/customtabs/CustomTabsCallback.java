/*
 * Binder interface type for Custom Tabs callbacks; its descriptor is built by replacing each '$'
 * with '.'.
 */
package app.customtabs;

import android.os.IInterface;

public interface CustomTabsCallback
        extends IInterface
{

    public final static String DESCRIPTOR = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');
}
