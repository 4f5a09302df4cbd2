// Plain stand-in for media3's package-private AudioFocusManager (not public), named by
// app/itinerary/callbacks/ItineraryRunnable mode 2, which the app never builds.
package player;

import media.FocusRequest;

public class FocusController {
    public PlayerSession session;
    public FocusRequest request;
    public int state;

    public void setState(int state) {
        this.state = state;
    }

    public void abandonFocus() {
    }
}
