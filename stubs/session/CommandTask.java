// Plain stand-in for a media3-session internal command of the legacy session stub, named by androidx/camera/core/impl/MultiTypeRunnable (kind 28),
// which the app never builds.
package session;

public class CommandTask {
    public final CommandDispatcher dispatcher;
    public final int kind;

    public CommandTask(CommandDispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }
}
