// Plain stand-in for media3-session's MediaSession.ConnectionResult as the session stub reads it, named by com/google/firebase/firestore/core/e_2
// (kinds 6 and 7), which the app never builds.
package media;

import androidx.media3.common.Player;
import androidx.media3.session.SessionCommands;

import com.google.common.collect.ImmutableList;

public class SessionResult {
    public SessionCommands commands;
    public Player.Commands playerCommands;
    public ImmutableList items;
}
