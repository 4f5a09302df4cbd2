// Plain stand-in for media3's MediaControllerImplBase connected-state callback (private), named by
// app/media/TaggedDelegate (applyConnectionState), which the app never builds.
package session;

public interface ConnectedAction {
    void applyConnectionState(MediaControllerImpl controller);
}
