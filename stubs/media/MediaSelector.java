// Plain stand-in for media3-session's internal command-button filter, named by com/google/firebase/firestore/auth/c_2
// (onStateChanged), which the app never builds: the items are kept as given.
package media;

import com.google.common.collect.ImmutableList;

public final class MediaSelector {
    private MediaSelector() {
    }

    public static ImmutableList select(ImmutableList items, Object primaryFilter, Object secondaryFilter) {
        return items;
    }
}
