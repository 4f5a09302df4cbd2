// Plain stand-in for media3-session's internal ConnectionState, named by com/google/firebase/firestore/core/e_2 (kind 7), which the app never builds.
package media;

import android.os.Bundle;

import com.google.common.collect.ImmutableList;

public class ConnectionInfo {
    public static final String EXTRA_INFO = "connection_info";
    public final int libraryVersion;
    public final int interfaceVersion;
    public final Object host;
    public final Object sessionActivity;
    public final ImmutableList layout;
    public final Object commands;
    public final Object playerCommands;
    public final Object playbackStats;
    public final Bundle extras;
    public final Object options;
    public final Object key;

    public ConnectionInfo(int libraryVersion, int interfaceVersion, Object host, Object sessionActivity, ImmutableList layout,
            Object commands, Object playerCommands, Object playbackStats, Bundle extras, Object options, Object key) {
        this.libraryVersion = libraryVersion;
        this.interfaceVersion = interfaceVersion;
        this.host = host;
        this.sessionActivity = sessionActivity;
        this.layout = layout;
        this.commands = commands;
        this.playerCommands = playerCommands;
        this.playbackStats = playbackStats;
        this.extras = extras;
        this.options = options;
        this.key = key;
    }

    public Bundle toBundle(int controllerInterfaceVersion) {
        Bundle bundle = new Bundle();
        bundle.putInt("libraryVersion", libraryVersion);
        bundle.putInt("interfaceVersion", interfaceVersion);
        bundle.putBundle("extras", extras);
        return bundle;
    }
}
