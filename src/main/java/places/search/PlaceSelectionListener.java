/*
 * Callback for place search results: it receives a session id with the chosen Place, and
 * canSelectPosition lets the implementer refuse a list position.
 */
package places.search;

import com.google.android.libraries.places.api.model.Place;

public interface PlaceSelectionListener {
    void onPlaceSelected(int sessionId, Place place);
    boolean canSelectPosition(int pos);
}
