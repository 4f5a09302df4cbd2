// Plain stand-in for a media3 internal holding the audio focus manager (not public), named by
// app/itinerary/callbacks/ItineraryRunnable mode 2, which the app never builds.
package player;

public class PlayerHolder {
    public FocusController focusController;
}
