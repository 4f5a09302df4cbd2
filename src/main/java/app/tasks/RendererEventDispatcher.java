package app.tasks;

import android.os.Handler;

import app.player.PlayerComponentListener;

/** Hands renderer events to the player's component listener on the listener's handler. */
public final class RendererEventDispatcher {
    public final Handler handler;
    public final PlayerComponentListener listener;

    public RendererEventDispatcher(Handler handler, PlayerComponentListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
