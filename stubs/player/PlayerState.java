// Plain stand-in for media3's internal ExoPlayer implementation as the focus manager sees it (not public),
// named by app/itinerary/callbacks/ItineraryRunnable mode 2, which the app never builds.
package player;

public class PlayerState {
    public boolean playWhenReady;

    public boolean getPosition() {
        return playWhenReady;
    }

    public void applyFocusChange(int command, int reason, boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }
}
