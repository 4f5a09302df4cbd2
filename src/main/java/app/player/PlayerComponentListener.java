package app.player;

/** Receives a player's renderer and surface events on behalf of the player. */
public final class PlayerComponentListener {
    public final PlayerImpl player;

    public PlayerComponentListener(PlayerImpl player) {
        this.player = player;
    }
}
