// Stand-in for a private internal of media3 (the owner of a player's event dispatcher), named by
// app/route/ActionRunnable kind 3: plain holder, the app never builds it.
package app.bridge;

public final class BridgeHolder {
    public Object playerHolder;
}
