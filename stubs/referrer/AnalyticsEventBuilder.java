// Plain stand-in for the install-referrer library's ReferrerDetails (library not on the class path), named by
// app/core/MultiSourceCache: the reply bundle of the store's referrer service.
package referrer;

import android.os.Bundle;

public final class AnalyticsEventBuilder {
    public final Bundle details;

    public AnalyticsEventBuilder(Bundle details) {
        this.details = details;
    }
}
