// Stand-in for a private internal of media3 (a player's holder of its event dispatcher), named by
// app/route/ActionRunnable kind 3: plain holder, the app never builds it.
package app.player;

public final class PlayerHolder {
    public Object messages;
}
