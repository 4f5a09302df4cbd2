package session;

import androidx.media3.common.Player;

/** Passes the player's state and command changes on to its session. */
public final class PlayerListener implements Player.Listener {
    private final PlaybackSession session;
    private final PlayerWrapper player;

    public PlayerListener(PlaybackSession session, PlayerWrapper player) {
        this.session = session;
        this.player = player;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (session.player == player) {
            session.updateState(playbackState);
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (session.player == player) {
            session.updateState(player.getPlayerState());
        }
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        if (session.player == player) {
            session.commands = availableCommands;
        }
    }
}
