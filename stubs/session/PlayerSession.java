// Plain stand-in for media3-session's internal player wrapper, named by app/itinerary/dialogs/BackgroundTask kind 26,
// which the app never builds.
package session;

public class PlayerSession {
    public PlayerInfo player;

    public static class PlayerInfo {
        public int state;
    }
}
