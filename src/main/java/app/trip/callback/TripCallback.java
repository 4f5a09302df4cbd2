/*
 * Receives notice when a trip's invitees change and when its guide item loads.
 */
package app.trip.callback;

import java.util.ArrayList;

import app.links.DocumentLink;

public interface TripCallback {
    void onInviteesChanged(int amount, final ArrayList invitees);
    void onTripLoaded(final DocumentLink guideItem);
}
