package player;

import androidx.media3.common.Player;

/** Posted to a player's view once the player is attached to it; kind 1 starts the playback. */
public final class PlayerRunnable implements Runnable {
    public final Player player;
    public final int kind;

    public PlayerRunnable(Player player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            player.play();
        }
    }
}
