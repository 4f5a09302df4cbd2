// Plain stand-in for media3's internal player control of the audio focus manager (not public), named by
// app/itinerary/callbacks/ItineraryRunnable mode 2, which the app never builds.
package player;

public class PlayerSession {
    public PlayerState playerState;
}
