// Stand-in for androidx.browser's CustomTabsIntent (androidx.browser is not on the class path), named by
// app/mapcache/TileCache.buildIntent: the built intent and its start bundle.
package browser;

import android.content.Intent;
import android.os.Bundle;

public final class MarkerList {
    public final Intent intent;
    public final Bundle startAnimationBundle;

    public MarkerList(Intent intent, Bundle startAnimationBundle) {
        this.intent = intent;
        this.startAnimationBundle = startAnimationBundle;
    }
}
