// Plain stand-in for media3's MediaUtils.mergePlayerInfo (package-private), named by
// app/media/TaggedDelegate (applyConnectionState), which the app never builds: keeps the newer info.
package session;

import android.util.Pair;

public final class PlayerInfoMerger {
    private PlayerInfoMerger() {
    }

    public static Pair<PlayerInfo, BundlingExclusions> merge(PlayerInfo oldInfo, BundlingExclusions oldExclusions,
            PlayerInfo newInfo, BundlingExclusions newExclusions, int sessionVersion) {
        return Pair.create(newInfo, newExclusions);
    }
}
