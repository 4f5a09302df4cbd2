// Plain stand-in for media3-ui's internal PlayerControlView track selection adapter, named by app/guide/ClickRouter
// actions 2 and 4, which the app never builds.
package androidx.media3.ui;

public class j_2 {
    public PlayerControlView e;
}
