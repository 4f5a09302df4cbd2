package session;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.Player;

/** The player a session drives, with the commands and state it reports to controllers. */
public final class PlayerWrapper extends ForwardingPlayer {

    public PlayerWrapper(Player player) {
        super(player);
    }

    public Player.Commands getCommands() {
        return getAvailableCommands();
    }

    public int getPlayerState() {
        return getPlaybackState();
    }
}
