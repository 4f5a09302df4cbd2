// Plain stand-in for a library internal position callback (library class not identified), named by
// app/itinerary/callbacks/ItineraryRunnable mode 1, which the app never builds.
package position;

public interface PositionListener {
    void onPosition(int position);
}
