// Stand-in for androidx.browser's CustomTabsIntent ActivityOptions helper (androidx.browser is not on the class
// path), named by app/mapcache/TileCache.buildIntent.
package browser;

import android.app.ActivityOptions;

public final class OptionsFactory {
    public static ActivityOptions create() {
        return ActivityOptions.makeBasic();
    }
}
