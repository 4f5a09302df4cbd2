// Plain stand-in for media3's internal audio focus request (not public), named by
// app/itinerary/callbacks/ItineraryRunnable mode 2, which the app never builds.
package media;

public class FocusRequest {
    public int type;
}
