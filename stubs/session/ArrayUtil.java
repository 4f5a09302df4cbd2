// Plain stand-in for the state manager of a media3 internal, named by app/core/MessageDispatcher
// (default type), which the app never builds: a plain holder of the last applied state.
package session;

public class ArrayUtil {
    public boolean enabled;
    public int state;

    public void applyState(boolean enabled, int state) {
        this.enabled = enabled;
        this.state = state;
    }
}
