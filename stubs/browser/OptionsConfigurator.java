// Stand-in for androidx.browser's CustomTabsIntent.Api34Impl.setShareIdentityEnabled (androidx.browser is not on
// the class path), named by app/mapcache/TileCache.buildIntent.
package browser;

import android.app.ActivityOptions;

public final class OptionsConfigurator {
    public static void configure(ActivityOptions options, boolean shareIdentity) {
        options.setShareIdentityEnabled(shareIdentity);
    }
}
