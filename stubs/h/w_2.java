// Plain stand-in for appcompat's internal AppCompatDelegateImpl.AutoNightModeManager, named by
// com/velbevik/view/AppBroadcastReceiver kind 2, which the app never builds.
package h;

public abstract class w_2 {
    /** Called when the night-mode state may have changed (onChange). */
    public abstract void j();
}
